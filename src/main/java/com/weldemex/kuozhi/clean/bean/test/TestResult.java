/*
 * A serializable reply type that has no fields of its own.
 */
package com.weldemex.kuozhi.clean.bean.test;

import java.io.Serializable;

public class TestResult implements Serializable {
}

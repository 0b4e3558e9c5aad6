package com.weldemex.kuozhi.clean.bean;

import java.io.Serializable;

/**
 * A reply type of UserApi; nothing reads its fields yet.
 */
public class CourseMember implements Serializable {
}

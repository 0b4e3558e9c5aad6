package com.weldemex.kuozhi.v3.entity.error;

import java.io.Serializable;

/**
 * The error part of a v3 reply; nothing reads its fields yet.
 */
public class Error implements Serializable {
}

package com.weldemex.kuozhi.clean.bean.innerbean;

import java.io.Serializable;

/**
 * A reply type of UserApi; nothing reads its fields yet.
 */
public class Study implements Serializable {
}

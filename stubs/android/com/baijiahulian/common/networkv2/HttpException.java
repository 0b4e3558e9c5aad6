/*
 * Stand-in type of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {
}

/*
 * Lists the two room kinds, NORMAL and QING, which carry no extra data.
 */
package com.weldemex.v3.eslive.util

enum class RoomType {
    NORMAL, QING
}

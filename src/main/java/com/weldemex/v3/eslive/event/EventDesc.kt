/*
 * Pairs an event type name with a flag saying whether it is handled synchronously.
 */
package com.weldemex.v3.eslive.event

data class EventDesc(
    // 事件名称
    val type: String,
    // 是否同步执行
    val isSync: Boolean
)

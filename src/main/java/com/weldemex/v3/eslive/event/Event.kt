package com.weldemex.v3.eslive.event

import com.google.gson.JsonElement

/**
 * One signal message: its kind (type, also read as op), when it was sent (time, also read as
 * timestamp), the stream time it belongs to, the client that sent it and its data.
 */
class Event(val time: Long, val syncTime: Long = 0L, val type: String, val clientId: String, val data: JsonElement) {
    val op: String
        get() = type

    val timestamp: Long
        get() = time
}

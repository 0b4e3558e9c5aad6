package com.weldemex.v3.eslive.entity

import java.io.Serializable

/**
 * The live room the app is in: how it connects, the user and the room as the signal server
 * gives them, and the server's clock.
 */
object LiveRoomEnv {
    lateinit var connectParams: ConnectParams
    var roomData = RoomData()
    var serverTimeOffset = 0L

    val currentTimeBasedOnServerTime: Long
        get() = System.currentTimeMillis() + serverTimeOffset
}

/**
 * The signal server of a room and the client that joins it.
 */
class ConnectParams(val host: String, val port: Int, val roomId: String, val clientId: String) : Serializable

class RoomData(val client: Client = Client(), val state: RoomState = RoomState())

class RoomState(var mute: Int = 0)

/*
 * A background thread owns reading. It opens the socket, writes a room.join event, then reads
 * lines until the stream ends or fails. A room.joined line becomes onJoined, and any other line
 * becomes onEvent. Writes go through one single-thread executor, so lines never interleave, and a
 * write is dropped while there is no writer. close sets the flag the loop checks and closes the
 * socket, which ends the blocking read.
 */
package com.weldemex.v3.eslive.live

import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.weldemex.v3.eslive.entity.ConnectParams
import com.weldemex.v3.eslive.entity.RoomData
import com.weldemex.v3.eslive.event.Event

import java.io.IOException
import java.io.PrintWriter
import java.net.Socket
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * The room's connection to its signal server: one JSON event a line over a socket. It joins the
 * room, hands the server's events to the listener on the main thread, and joins again a second
 * after the connection drops, until it is closed.
 */
class EventServiceBinder(private val params: ConnectParams, private val listener: Listener) {

    interface Listener {
        fun onJoined(roomData: RoomData, serverTime: Long, isReconnected: Boolean)

        fun onEvent(event: Event)

        fun onDisconnected()
    }

    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())
    private val writer = Executors.newSingleThreadExecutor()
    @Volatile private var socket: Socket? = null
    @Volatile private var out: PrintWriter? = null
    @Volatile private var closed = false

    fun connect() {
        thread(name = "signal") {
            // Kept across reconnects, so the second and later room.joined events report
            // isReconnected as true.
            var joined = false
            while (!closed) {
                try {
                    Socket(params.host, params.port).use { s ->
                        socket = s
                        // Autoflush sends each println at once.
                        out = PrintWriter(s.getOutputStream().writer(Charsets.UTF_8), true)
                        val join = JsonObject()
                        join.addProperty("roomId", params.roomId)
                        write(Event(System.currentTimeMillis(), type = "room.join", clientId = params.clientId, data = join))
                        s.getInputStream().bufferedReader(Charsets.UTF_8).forEachLine { line ->
                            val event = gson.fromJson(line, Event::class.java)
                            if (event.op == "room.joined") {
                                val reconnected = joined
                                joined = true
                                val roomData = gson.fromJson(event.data, RoomData::class.java)
                                // The time of room.joined is taken as the server's clock.
                                main.post { listener.onJoined(roomData, event.time, reconnected) }
                            } else {
                                main.post { listener.onEvent(event) }
                            }
                        }
                    }
                } catch (e: IOException) {
                }
                // Clearing the writer drops sends during the gap instead of writing them to a dead
                // socket.
                out = null
                if (!closed) {
                    main.post { listener.onDisconnected() }
                    // A failed connect also ends up here, so each attempt waits one second.
                    Thread.sleep(1000)
                }
            }
        }
    }

    fun send(event: Event) = write(event)

    fun sendChat(event: Event) = write(event)

    fun close() {
        closed = true
        // Closing on the writer thread runs after every write already queued.
        writer.execute { socket?.close() }
    }

    private fun write(event: Event) {
        val line = gson.toJson(event)
        writer.execute { out?.println(line) }
    }
}

package com.weldemex.v3.eslive.replay

import com.google.gson.Gson
import com.weldemex.v3.eslive.event.Event
import com.weldemex.v3.eslive.replay.data.ReplayM3u8
import com.weldemex.v3.eslive.replay.data.ReplayM3u8Info

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable

/**
 * Loads what a replay is made of: its signal files (JSON arrays of events), the play order of its
 * streams and the m3u8 lists of their pieces.
 */
object EventAsyncProcessor {
    private val client = OkHttpClient()
    private val gson = Gson()

    private fun download(url: String): String = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("$url: ${response.code()}")
        response.body()!!.string()
    }

    /**
     * The events of each signal file.
     */
    fun loadEvents(signals: List<String>): Observable<List<Event>> =
        Observable.from(signals).map { gson.fromJson(download(it), Array<Event>::class.java).toList() }

    /**
     * The streams with videos, in the order the class created them ("stream.create").
     */
    fun getVideoPlayList(events: List<Event>, videos: List<ReplayM3u8>): Observable<List<String>> = Observable.fromCallable {
        events.filter { it.op == "stream.create" }.sortedBy { it.syncTime }.map { it.data.asJsonObject["streamNo"].asString }
            .distinct().filter { no -> videos.any { it.streamNo == no } }
    }

    /**
     * The pieces of each stream in time order, with their m3u8 lists read.
     */
    fun getVideoTsMap(playList: List<String>, videos: List<ReplayM3u8>): Observable<Map<String, List<ReplayM3u8Info>>> =
        Observable.fromCallable {
            playList.associateWith { no -> videos.filter { it.streamNo == no }.sortedBy { it.syncTime }.map { read(it, download(it.url)) } }
        }

    private fun read(video: ReplayM3u8, m3u8: String): ReplayM3u8Info {
        var seconds = 0.0
        val tsList = mutableListOf<String>()
        for (line in m3u8.lines().map { it.trim() }) {
            if (line.startsWith("#EXTINF:")) {
                seconds += line.substring("#EXTINF:".length).substringBefore(',').toDouble()
            } else if (line.isNotEmpty() && !line.startsWith("#")) {
                tsList.add(line)
            }
        }
        return ReplayM3u8Info(video.url, video.useFor, video.streamNo, video.syncTime, (seconds * 1000).toLong(), video.repairPush, tsList)
    }

    fun getTotalTime(map: Map<String, List<ReplayM3u8Info>>): Observable<Long> =
        Observable.just(map.values.flatten().map { it.totalTime }.sum())
}

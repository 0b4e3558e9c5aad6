package com.weldemex.v3.eslive.replay.data

import android.content.Context

/**
 * Where a replay was left, in milliseconds; 0 when there is nothing to resume.
 */
class ReplayPlayInfo(val resumeTime: Long)

interface ReplayPlayInfoSource {
    fun get(no: String): ReplayPlayInfo?

    fun save(no: String, info: ReplayPlayInfo)
}

/**
 * The positions of the replays, kept in the app's preferences by replay number.
 */
class ReplayPlayInfoPreferences(context: Context) : ReplayPlayInfoSource {
    private val preferences = context.getSharedPreferences("replay_play_info", Context.MODE_PRIVATE)

    override fun get(no: String) = ReplayPlayInfo(preferences.getLong(no, 0L))

    override fun save(no: String, info: ReplayPlayInfo) {
        preferences.edit().putLong(no, info.resumeTime).apply()
    }
}

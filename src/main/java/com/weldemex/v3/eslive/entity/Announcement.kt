package com.weldemex.v3.eslive.entity

/**
 * A notice of the live room; a persistent one (1) stays shown above the room.
 */
class Announcement(val content: String = "", val persistent: Int = 0)

package com.weldemex.eslive.athena.entity

/**
 * A chat message of the live room: who wrote it, in which role, and its text; isSelf marks the
 * user's own.
 */
class IMChatMessage(val isSelf: Boolean = false, val name: String = "", val role: String = "", val text: String = "")

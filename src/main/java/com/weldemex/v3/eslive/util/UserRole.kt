/*
 * Groups six role-related string keys as compile-time constants, so every caller uses the same
 * spelling.
 */
package com.weldemex.v3.eslive.util

object UserRole {
    const val ASSISTANT = "assistant"
    const val MASTER = "master"
    const val TEACHER = "teacher"
    const val STUDENT = "student"
    const val NOTIFY = "notify"
    const val ANNOUNCEMENT = "announcement"
}

/*
 * Serializable room participant record whose fields all have defaults, with both roles defaulting
 * to student; only mute can be reassigned after construction.
 */
package com.weldemex.v3.eslive.entity

import java.io.Serializable

data class Client(
    val id: String = "",
    val name: String = "",
    val avatar: String = "",
    // 角色有(student、teacher、assistant)
    val originalRole: String = "student",
    val currentRole: String = "student",
    var mute: Int = 0,
    val forbidden: Int = 0
) : Serializable

/*
 * Shares one Gson to parse json into a class, or turn objects into JSON trees.
 */
package com.weldemex.eslive.athena.util

import com.google.gson.Gson
import com.google.gson.JsonElement

object GsonUtil {
    private val gson = Gson()

    fun <T> parseJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun parseJson(obj: Any): JsonElement = gson.toJsonTree(obj)
}

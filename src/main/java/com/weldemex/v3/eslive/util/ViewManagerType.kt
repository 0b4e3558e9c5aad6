/*
 * Lists the four view-manager kinds: DOC, LIVE, CHAT and AD.
 */
package com.weldemex.v3.eslive.util

enum class ViewManagerType {
    DOC, LIVE, CHAT, AD
}

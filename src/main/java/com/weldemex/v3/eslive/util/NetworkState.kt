/*
 * Holds the two connection states a network status can have: CONNECTED and DISCONNECTED.
 */
package com.weldemex.v3.eslive.util

enum class NetworkState {
    CONNECTED, DISCONNECTED
}

package com.weldemex.v3.eslive.replay

/**
 * A replay without signal files.
 */
class ReplayEventNotFoundException : RuntimeException()

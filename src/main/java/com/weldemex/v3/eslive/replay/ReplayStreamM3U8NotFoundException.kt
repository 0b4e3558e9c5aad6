package com.weldemex.v3.eslive.replay

/**
 * No video piece covers the time sought.
 */
class ReplayStreamM3U8NotFoundException : RuntimeException()

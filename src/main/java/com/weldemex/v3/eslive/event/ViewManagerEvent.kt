/*
 * Holds view-layer event names as constants; SHOW_LAST_ANNOUNCEMENT's value is upper case while
 * the rest are lower snake case.
 */
package com.weldemex.v3.eslive.event

/**
 * ViewManager 层相关的事件名称
 * */
object ViewManagerEvent {
  const val SHOW_LAST_ANNOUNCEMENT = "SHOW_LAST_ANNOUNCEMENT"
  const val TOAST = "video_toast"
  const val CHAT_DANMAKU = "chat_danmaku"
  const val DESKTOP_SHARE_START = "desktop_share_start"
  const val DESKTOP_SHARE_END = "desktop_share_end"
}

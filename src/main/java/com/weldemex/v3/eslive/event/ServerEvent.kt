/*
 * Collects signalling event names, split into names the client receives and names it sends, with
 * reply names nested under Result. needIgnoreEventOp lists a subset of these names that
 * getNeedIgnoreEventOp exposes.
 */
package com.weldemex.v3.eslive.event

/**
 * 信令事件（'xxx.xxx' 的格式命名）
 * */
object ServerEvent {
  /**
   * 客户端接收事件
   */
  const val WALL_OPENED = "wall.opened"
  const val WALL_DRAW = "wall.draw"
  const val WALL_GOTO = "wall.goto"
  const val WALL_CLEAR = "wall.clear"
  // Tip: 别和直播间的 ROOM_XXX 相关事件搞混了
  const val ROOM_UPDATE = "room.updateStatus"
  const val ROOM_CHANGE_LAYOUT = "room.changeScreen"
  const val ROOM_MUTE = "room.mute"
  const val ROOM_CANCEL_MUTE = "room.unmute"
  const val ANNOUNCEMENT_ADD = "room.addNotice"
  const val USER_MUTE = "user.mute"
  /**
   * Unlike USER_MUTE, this name is not in the ignore list.
   */
  const val USER_CANCEL_MUTE = "user.unmute"
  const val CHAT_SEND = "chat.send"
  const val BLOCK_USER = "user.block"
  const val UNBLOCK_USER = "user.unblock"
  const val LIVE_STREAM_CREATE = "stream.create"
  const val LIVE_STREAM_UPDATE = "stream.updateStatus"
  // 更新直播流相关时间数据
  const val LIVE_STREAM_TIME_UPDATE = "stream.updateTime"
  const val REPLACE = "user.replace"
  const val LOGOUT = "user.logout"
  const val LOGIN = "user.login"

  /**
   * 客户端发送事件
   */
  const val PING = "ping"
  const val DATA_QUERY = "state.query"
  /**
   * Reply names are referenced as Result.X, and all three are in the ignore list.
   */
  object Result {
    const val DATA_RESULT = "state.result"
    const val LOGIN_SUCCESS = "user.loginSuccess"
    const val LOGIN_FAILED = "user.loginFailed"
  }

  /**
   * All five player control names are in the ignore list.
   */
  const val AD_SET_PLAYER_LIST = "player.setPlaylist"
  const val AD_SET_PLAYER_MODE = "player.setMode"
  const val AD_PLAYER_PLAY = "player.play"
  const val AD_PLAYER_PAUSE = "player.pause"
  const val AD_PLAYER_SEEK = "player.seek"

  /**
   * 需要忽略的事件
   * */
  private val needIgnoreEventOp = arrayOf(
    LIVE_STREAM_CREATE,
    LIVE_STREAM_TIME_UPDATE,
    CHAT_SEND,
    ROOM_MUTE,
    ROOM_CANCEL_MUTE,
    USER_MUTE,
    REPLACE,
    ANNOUNCEMENT_ADD,
    Result.DATA_RESULT,
    Result.LOGIN_FAILED,
    Result.LOGIN_SUCCESS,
    AD_SET_PLAYER_LIST,
    AD_SET_PLAYER_MODE,
    AD_PLAYER_PLAY,
    AD_PLAYER_PAUSE,
    AD_PLAYER_SEEK,
    BLOCK_USER,
    UNBLOCK_USER
  )

  /**
   * Returns the backing array rather than a copy, so element writes by one caller are seen by all
   * callers.
   */
  fun getNeedIgnoreEventOp(): Array<String> {
    return needIgnoreEventOp
  }
}

/*
 * Predicate that checks whether an event's sync time has come; the second argument is ignored.
 */
package com.weldemex.v3.eslive.live

import com.weldemex.v3.eslive.data.LiveStreamTimer
import com.weldemex.v3.eslive.event.Event

internal object SyncTimeReached : (Event, Any) -> Boolean{
    /**
     * True when syncTime is at or before the current stream timer value.
     */
    override fun invoke(event: Event, ignored: Any) = event.syncTime <= LiveStreamTimer.getTime()
}

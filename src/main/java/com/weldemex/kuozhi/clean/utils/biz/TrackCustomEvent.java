/*
 * Builder gathers a context and an event name. Each track() call sends one count of that event
 * through StatService.trackCustomEvent, so one built object can be tracked repeatedly.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.content.Context;

import com.tencent.stat.StatService;

/**
 * An event of the user's, such as a tap, counted by the statistics service.
 */
public class TrackCustomEvent {
    private final Context mContext;
    private final String mEvent;

    private TrackCustomEvent(Builder builder) {
        mContext = builder.context;
        mEvent = builder.event;
    }

    public void track() {
        StatService.trackCustomEvent(mContext, mEvent);
    }

    public static class Builder {
        private Context context;
        private String event;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public TrackCustomEvent build() {
            return new TrackCustomEvent(this);
        }
    }
}

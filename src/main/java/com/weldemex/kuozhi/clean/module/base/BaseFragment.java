/*
 * Joins two message systems for the fragment's whole life: the app's message sources, through
 * registMsgSource, and the default EventBus. It leaves both in onDestroy, in the same order.
 */
package com.weldemex.kuozhi.clean.module.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A fragment with a presenter that takes the widget messages of its getMsgTypes and the EventBus
 * messages while it lives.
 */
public class BaseFragment<P> extends Fragment implements MessageEngine.MessageCallback {
    protected P mPresenter;
    protected WeldemexApp app = WeldemexApp.app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate ties the fragment to the app until onDestroy, not just while it
        // is visible.
        app.registMsgSource(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        app.unRegistMsgSource(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {
    }

    @Override
    public void invoke(WidgetMessage message) {
    }

    @Override
    public MessageType[] getMsgTypes() {
        return null;
    }

    @Override
    public int getMode() {
        return 0;
    }
}

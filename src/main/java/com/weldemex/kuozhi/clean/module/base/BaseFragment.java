package com.weldemex.kuozhi.clean.module.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;

/**
 * A fragment with a presenter that takes the widget messages of its getMsgTypes while it lives.
 */
public class BaseFragment<P> extends Fragment implements MessageEngine.MessageCallback {
    protected P mPresenter;
    protected WeldemexApp app = WeldemexApp.app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.registMsgSource(this);
    }

    @Override
    public void onDestroy() {
        app.unRegistMsgSource(this);
        super.onDestroy();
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

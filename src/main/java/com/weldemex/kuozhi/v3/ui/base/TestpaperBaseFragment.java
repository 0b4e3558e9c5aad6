package com.weldemex.kuozhi.v3.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;

/**
 * A page of a test paper: shows the layout mViewId and takes the widget messages of its
 * getMsgTypes while it lives.
 */
public abstract class TestpaperBaseFragment extends Fragment implements MessageEngine.MessageCallback {
    protected int mViewId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeldemexApp.app.registMsgSource(this);
    }

    @Override
    public void onDestroy() {
        WeldemexApp.app.unRegistMsgSource(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(mViewId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void initView(View view) {
    }

    public abstract String getTitle();

    @Override
    public MessageType[] getMsgTypes() {
        return null;
    }

    @Override
    public void invoke(WidgetMessage message) {
    }

    @Override
    public int getMode() {
        return 0;
    }
}

/*
 * Gives each page the app object and keeps it registered with the default EventBus from onCreate
 * until onDestroy.
 */
package com.weldemex.kuozhi.v3.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.v3.WeldemexApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page of the app, with the app at hand, that takes the EventBus messages while it lives.
 */
public class BaseActivity extends AppCompatActivity {
    public WeldemexApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code run during the super call, and subclasses after it,
        // already see app.
        app = WeldemexApp.app;
        super.onCreate(savedInstanceState);
        // EventBus refuses to register a class with no @Subscribe method; the two below cover that
        // for every subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
    }

    @Subscribe
    public void onCredentialExpired(MessageEvent messageEvent) {
    }
}

/*
 * Registers the dialog with the default EventBus in onCreate and unregisters it in onDestroy.
 */
package com.weldemex.kuozhi.clean.module.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.weldemex.kuozhi.clean.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A dialog with a presenter that takes the EventBus messages while it lives.
 */
public class BaseDialogFragment<P> extends DialogFragment {
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {
    }
}

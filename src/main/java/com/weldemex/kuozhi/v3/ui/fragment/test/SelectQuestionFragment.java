package com.weldemex.kuozhi.v3.ui.fragment.test;

import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.module.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * A question page of the older test screens, a subscriber of the app's messages.
 */
public class SelectQuestionFragment extends BaseFragment {

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {
    }
}

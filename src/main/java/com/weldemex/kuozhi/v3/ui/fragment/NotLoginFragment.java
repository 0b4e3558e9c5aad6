package com.weldemex.kuozhi.v3.ui.fragment;

import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.v3.ui.base.BaseFragment;

/**
 * What a page shows to a user who is not signed in: a tap opens the login. The plugin
 * "NotLoginFragment".
 */
public class NotLoginFragment extends BaseFragment {

    public NotLoginFragment() {
        setContainerView(R.layout.fragment_not_login);
    }

    @Override
    protected void initView(View view) {
        view.setOnClickListener(v -> app.mEngine.runNormalPlugin("LoginActivity", mContext, null));
    }
}

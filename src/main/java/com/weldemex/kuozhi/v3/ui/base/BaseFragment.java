/*
 * Inflates the layout id a subclass stores through setContainerView, then passes the new view to
 * initView; the id must be set before onCreateView runs, as NotLoginFragment does in its
 * constructor.
 */
package com.weldemex.kuozhi.v3.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment of the app that shows the layout given to setContainerView, with its page at hand.
 */
public abstract class BaseFragment extends com.weldemex.kuozhi.clean.module.base.BaseFragment<Object> {
    protected BaseActivity mActivity;
    protected Context mContext;
    private int mViewId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // mActivity stays null when the host is not a v3 BaseActivity, while mContext is set for
        // every host.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    protected void setContainerView(int layoutId) {
        mViewId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mViewId is still 0 if setContainerView was never called, and inflating resource 0
        // throws; attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(mViewId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected void initView(View view) {
    }
}

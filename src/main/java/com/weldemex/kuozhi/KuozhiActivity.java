/*
 * Startup activity built on StartActivity. After the parent's onCreate, it passes this build's app
 * update code from string resources to AppUtil, and it replaces the start animation with a direct
 * splash.
 */
package com.weldemex.kuozhi;

import android.os.Bundle;

import com.weldemex.gaoguantiku.R;
import com.weldemex.kuozhi.v3.ui.StartActivity;
import com.weldemex.kuozhi.v3.util.AppUtil;

public class KuozhiActivity extends StartActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.initConfig(new String[]{getResources().getString(R.string.app_update_code)});
    }

    @Override
    protected void startAnim() {
        startSplash();
    }
}

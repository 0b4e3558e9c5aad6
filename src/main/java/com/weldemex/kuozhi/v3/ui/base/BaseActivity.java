package com.weldemex.kuozhi.v3.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.v3.WeldemexApp;

/**
 * A page of the app, with the app at hand.
 */
public class BaseActivity extends AppCompatActivity {
    public WeldemexApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = WeldemexApp.app;
        super.onCreate(savedInstanceState);
    }
}

package com.weldemex.kuozhi.v3.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.R;

import java.io.Serializable;

/**
 * Splash screen: shows the splash, then opens the main page and, when the launch intent names an
 * intent_target (a push relaunch), that page with the same extras.
 */
public class StartActivity extends AppCompatActivity {
    public static final String INTENT_TARGET = "intent_target";
    private static final long SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAnim();
    }

    protected void startAnim() {
        startSplash();
    }

    protected void startSplash() {
        setContentView(R.layout.activity_start);
        new Handler().postDelayed(this::openMainPage, SPLASH_TIME);
    }

    private void openMainPage() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, DefaultPageActivity.class));
        Serializable target = getIntent().getSerializableExtra(INTENT_TARGET);
        if (target instanceof Class) {
            Intent intent = new Intent(this, (Class<?>) target);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }
}

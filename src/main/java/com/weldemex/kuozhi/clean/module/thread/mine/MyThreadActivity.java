/*
 * Sets a fixed title and hosts a single MyThreadFragment in the window's content area. launch
 * starts the screen from any Context.
 */
package com.weldemex.kuozhi.clean.module.thread.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screen of my questions and my answers.
 */
public class MyThreadActivity extends AppCompatActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyThreadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的问答");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MyThreadFragment()).commit();
        }
    }
}

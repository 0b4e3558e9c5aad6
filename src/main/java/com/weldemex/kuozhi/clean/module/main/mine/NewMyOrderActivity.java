/*
 * Hosts one fragment that the app's plugin engine creates from a name in the launch intent, under
 * a title also read from the intent; launch builds that intent.
 */
package com.weldemex.kuozhi.clean.module.main.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

/**
 * A page of the user's own that shows one fragment, named by its plugin name, under a title.
 */
public class NewMyOrderActivity extends ToolbarBaseActivity {
    /**
     * Keys shared by launch and onCreate; both sides must use the same ones.
     */
    private static final String FRAGMENT = "fragment";
    private static final String TITLE = "title";

    public static void launch(Context context, String fragment, String title) {
        Intent intent = new Intent(context, NewMyOrderActivity.class);
        intent.putExtra(FRAGMENT, fragment);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_order);
        setTitle(getIntent().getStringExtra(TITLE));
        // Runs after super.onCreate, so a fragment the system restored into fl_content is replaced
        // by a fresh one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, WeldemexApp.app.mEngine.runPluginWithFragment(getIntent().getStringExtra(FRAGMENT), this, null))
                .commit();
    }
}

/*
 * Maps plugin names to activity and fragment classes in a static table and starts them.
 * runNormalPlugin builds an explicit intent for the class, lets a callback fill it, then starts
 * it. runPluginWithFragment fills a Bundle through its callback and instantiates the fragment
 * class by name with it. create keeps one engine per application context and builds a new one,
 * with a new message engine, when that context differs. The name passed in must be a key in the
 * table.
 */
package com.weldemex.kuozhi.v3.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.weldemex.kuozhi.clean.module.classroom.ClassroomActivity;
import com.weldemex.kuozhi.clean.module.exam.base.fragment.questionType.QuestionFragment;
import com.weldemex.kuozhi.clean.module.main.mine.MineFragment;
import com.weldemex.kuozhi.clean.module.main.mine.order.MyOrderFragment;
import com.weldemex.kuozhi.v3.listener.NormalCallback;
import com.weldemex.kuozhi.v3.listener.PluginFragmentCallback;
import com.weldemex.kuozhi.v3.listener.PluginRunCallback;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;
import com.weldemex.kuozhi.v3.ui.LoginActivity;
import com.weldemex.kuozhi.v3.ui.WebViewActivity;
import com.weldemex.kuozhi.v3.ui.fragment.NotLoginFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's engine: runs the pages and fragments known by plugin name, and holds the message
 * engine that carries widget messages between pages.
 */
public class CoreEngine {
    /**
     * Filled once when the class loads; QuestionFragment is keyed by its own FRAGMENT_NAME
     * constant, and the rest by their class's simple name.
     */
    private static final Map<String, Class<?>> PLUGINS = new HashMap<>();
    private static CoreEngine sEngine;

    static {
        PLUGINS.put("DefaultPageActivity", DefaultPageActivity.class);
        PLUGINS.put(QuestionFragment.FRAGMENT_NAME, QuestionFragment.class);
        PLUGINS.put("LoginActivity", LoginActivity.class);
        PLUGINS.put("NotLoginFragment", NotLoginFragment.class);
        PLUGINS.put("WebViewActivity", WebViewActivity.class);
        PLUGINS.put("ClassroomActivity", ClassroomActivity.class);
        PLUGINS.put("MyOrderFragment", MyOrderFragment.class);
        PLUGINS.put("MineFragment", MineFragment.class);
    }

    private final MessageEngine mMessageEngine = new MessageEngine();
    private final Context mContext;

    private CoreEngine(Context context) {
        // Only the application context is kept, so the engine holds no activity; the identity
        // check in create relies on this.
        mContext = context.getApplicationContext();
    }

    public static CoreEngine create(Context context) {
        // Rebuilding drops the old message engine together with every source registered on it.
        if (sEngine == null || sEngine.mContext != context.getApplicationContext()) {
            sEngine = new CoreEngine(context);
        }
        return sEngine;
    }

    public MessageEngine getMessageEngine() {
        return mMessageEngine;
    }

    public void runNormalPlugin(String pluginName, Context context, PluginRunCallback callback) {
        Intent intent = new Intent(context, PLUGINS.get(pluginName));
        if (callback != null) {
            // The callback adds extras after the target class is set and before the start.
            callback.setIntentData(intent);
        }
        // From a context that is not an activity, the callback must add FLAG_ACTIVITY_NEW_TASK,
        // because the platform requires it for startActivity.
        context.startActivity(intent);
    }

    /**
     * Runs the page, then lets the callback animate its entry.
     */
    public void runNormalPluginWithAnim(String pluginName, Context context, PluginRunCallback callback, NormalCallback animation) {
        runNormalPlugin(pluginName, context, callback);
        // animation must be non-null; it runs right after the start request and receives null.
        animation.success(null);
    }

    public Fragment runPluginWithFragment(String pluginName, Context context, PluginFragmentCallback callback) {
        Bundle bundle = new Bundle();
        if (callback != null) {
            // The callback writes into the same Bundle that becomes the fragment's arguments.
            callback.setArguments(bundle);
        }
        // Fragment.instantiate builds the fragment through its public no-argument constructor.
        return Fragment.instantiate(context, PLUGINS.get(pluginName).getName(), bundle);
    }
}

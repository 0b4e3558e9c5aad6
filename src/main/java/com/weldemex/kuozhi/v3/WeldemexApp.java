/*
 * Sets up the libraries at start and holds the process-wide state that other classes read through
 * the static app field: the engine, the key-value store, the signed-in token and user, and the
 * current school with the addresses taken from it. Startup restores the stored exam category id
 * and the saved school, so the school's addresses are set before any screen runs once a school has
 * been chosen. Sign-in arrives by a direct login call or by a sticky event, and the message engine
 * announces it.
 */
package com.weldemex.kuozhi.v3;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baijiahulian.BJVideoPlayerSDK;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.weldemex.kuozhi.ESEventBusIndex;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.examLibrary.Category;
import com.weldemex.kuozhi.clean.data.UserData;
import com.weldemex.kuozhi.clean.utils.biz.LiveTaskTimeOnPageHelper;
import com.weldemex.kuozhi.v3.core.CoreEngine;
import com.weldemex.kuozhi.v3.core.MessageEngine;
import com.weldemex.kuozhi.v3.model.bal.User;
import com.weldemex.kuozhi.v3.model.result.UserResult;
import com.weldemex.kuozhi.v3.model.sys.School;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.Utils;

public class WeldemexApp extends Application {
    private static final String SCHOOL_SETTING = "school_setting";
    private static final String CURRENT_SCHOOL = "current_school";

    /**
     * Set first in onCreate; readers such as IMClient and AppSettingProvider use it without a null
     * check, so they must run after onCreate.
     */
    public static WeldemexApp app;

    public CoreEngine mEngine;
    public MMKV kv;
    public String token;
    public User loginUser;
    public String host;
    public String schoolHost;
    public String domain;
    public String apiUrl;
    public School school;
    public Config config = new Config();
    public int examCategoryId;
    public List<Category.SubCategory> categoryList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup calls below, so code they start already sees this instance.
        app = this;
        Utils.init(this);
        BJVideoPlayerSDK.getInstance().init(this);
        registerActivityLifecycleCallbacks(new LiveTaskTimeOnPageHelper());
        // EventBus throws if a default bus is already installed, so this runs once per process;
        // register must come after it so that this object subscribes on the indexed default bus.
        EventBus.builder().addIndex(new ESEventBusIndex()).installDefaultEventBus();
        EventBus.getDefault().register(this);
        mEngine = CoreEngine.create(this);
        // MMKV must be initialised before defaultMMKV; decodeInt returns 0 for an id that was
        // never stored.
        MMKV.initialize(this);
        kv = MMKV.defaultMMKV();
        examCategoryId = kv.decodeInt("examCategoryId");
        // The school is kept as Gson JSON in a private preferences file; null means no school was
        // ever chosen, which leaves host, domain and apiUrl null.
        String school = getSharedPreferences(SCHOOL_SETTING, Context.MODE_PRIVATE).getString(CURRENT_SCHOOL, null);
        if (school != null) {
            applySchool(new Gson().fromJson(school, School.class));
        }
    }

    /**
     * A sign-in of another screen's (a face login's: sticky type 27) signs its user in here.
     */
    @Subscribe(sticky = true)
    public void onLogin(MessageEvent event) {
        if (event.getType() == 27) {
            // Removing the sticky event stops it from being delivered again to a later subscriber.
            EventBus.getDefault().removeStickyEvent(event);
            // The cast relies on type-27 events carrying a UserResult.
            login((UserResult) event.getMessageBody());
        }
    }

    /**
     * Signs the user in: the token later calls carry, the user, kept among this school's users,
     * and the "login_success" message to the pages that listen.
     */
    public void login(UserResult result) {
        token = result.token;
        loginUser = result.user;
        // The user is saved under the current school's domain, so a school should be applied
        // before login.
        new UserData(this, domain).saveUser(loginUser);
        mEngine.getMessageEngine().sendMessage("login_success", null);
    }

    /**
     * Stores the school as the current one and points the app at it.
     */
    public void setCurrentSchool(School school) {
        SharedPreferences.Editor editor = getSharedPreferences(SCHOOL_SETTING, Context.MODE_PRIVATE).edit();
        // commit writes synchronously before the school is applied, and the next start restores it
        // in onCreate.
        editor.putString(CURRENT_SCHOOL, new Gson().toJson(school)).commit();
        applySchool(school);
    }

    private void applySchool(School school) {
        this.school = school;
        apiUrl = school.url;
        host = school.host;
        // schoolHost is host with a trailing slash; host "h" gives "h/".
        schoolHost = school.host + "/";
        domain = school.getDomain();
    }

    /**
     * The name of a category: from the loaded category list, else the stored name of the stored
     * category; empty when unknown.
     */
    public String getExamCategoryName(String categoryId) {
        // The loaded list is searched first by string id; a null list goes straight to the stored
        // fallback.
        if (categoryList != null) {
            for (Category.SubCategory category : categoryList) {
                if (category.id.equals(categoryId)) {
                    return category.name;
                }
            }
        }
        String name = kv.decodeString("examCategoryName");
        // The stored int id is turned into a string for the match. With id 5 and name "X" stored,
        // "5" gives "X", but "05" gives "" because String.valueOf(5) is "5".
        if (name != null && String.valueOf(kv.decodeInt("examCategoryId")).equals(categoryId)) {
            return name;
        }
        return "";
    }

    public void registMsgSource(MessageEngine.MessageCallback source) {
        mEngine.getMessageEngine().registMessageSource(source);
    }

    public void unRegistMsgSource(MessageEngine.MessageCallback source) {
        mEngine.getMessageEngine().unRegistMessageSource(source);
    }

    public void sendMsgToTarget(int msgType, Bundle body, Class<?> target) {
        mEngine.getMessageEngine().sendMsgToTarget(msgType, body, target);
    }

    /**
     * The app's own settings: offlineType 1 plays videos from the local cache only.
     */
    public static class Config {
        public int offlineType;
    }
}

/*
 * Manages the video player SDK's process-wide setup and a per-install identifier, both kept in one
 * private SharedPreferences file. `init` must run first: it stores the application as the static
 * context, opens the preferences, starts the download client and creates or loads the UUID.
 * `getUUID` generates a random 8-4-4-4-12 hex identifier on first use and reuses the stored one
 * afterwards, handing it to `PlayerUuidStore` each time. The download database name is stored in
 * the same preferences, and `releaseDownloadClient` clears the download classes' static
 * references.
 */
package com.baijiahulian;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiahulian.downloader.DownloadClient;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoDownloadService;
import com.baijiahulian.downloader.download.db.DownloadDBManager;
import com.baijiahulian.player.playerview.PlayerConstants;
import com.baijiahulian.player.playerview.util.PlayerUuidStore;

public class BJVideoPlayerSDK {
    private static BJVideoPlayerSDK INSTANCE;

    /**
     * Returns `INSTANCE` when it is set, otherwise a new object; `context` is static while `sp`
     * belongs to each object, which is why the methods below fetch `sp` again from `context`.
     */
    public static BJVideoPlayerSDK getInstance() {
        if (INSTANCE == null)
            return new BJVideoPlayerSDK();
        else
            return INSTANCE;
    }

    private static Context context;

    /**
     * Calling `getUUID` last makes sure the identifier exists and is published once the SDK
     * starts.
     */
    public void init(Application application) {
        context = application;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        initDownload();
        getUUID();
    }

    public void setBaseUrl(String url) {
        PlayerConstants.BASE_URL = url;
    }

    private static final String SP_NAME = "sp_bj_video_player";

    private void initDownload() {
        DownloadClient.init(context);
    }

    private static final String SP_KEY_CUR_USER_DB_INFO = "sp_key_cur_user_info";

    /**
     * Accepts only a non-empty name ending in ".db", otherwise it throws `IllegalStateException`;
     * it dereferences `context`, so `init` must have run.
     */
    public void setCurUserDBName(String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            throw new IllegalStateException("db name cannot be empty");
        }
        if (!dbName.endsWith(".db")) {
            throw new IllegalStateException("db name should end with \".db\"");
        }
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_CUR_USER_DB_INFO, dbName);
        editor.apply();
    }

    /**
     * Falls back to "bj_v_downloader.db" when no name has been stored.
     */
    public String getCurUserDBName() {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(SP_KEY_CUR_USER_DB_INFO,"bj_v_downloader.db");
    }

    /**
     * Nulls the static instance fields of the download service, manager and database manager.
     */
    public void releaseDownloadClient() {
        VideoDownloadService.DOWNLOAD_MANAGER = null;
        VideoDownloadManager.mInstance = null;
        DownloadDBManager.INSTANCE = null;
    }

    // 获取UUId
    private SharedPreferences sp;

    private static final String SP_KEY_UUID = "sp_key_uuid";
    private static final String SP_KEY_HAS_UUID = "sp_key_has_uuid";

    /**
     * Returns "" when `init` has not supplied a context; otherwise the stored flag decides between
     * reading the saved UUID and generating, persisting and publishing a new one.
     */
    public String getUUID() {
        String uuid;
        if (sp == null) {
            if (context == null) {
                return "";
            }
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (sp.getBoolean(SP_KEY_HAS_UUID, false)) {
            uuid = sp.getString(SP_KEY_UUID, "");
            PlayerUuidStore.setUuid(uuid);
            return sp.getString(SP_KEY_UUID, "");
        } else {
            uuid = generateUUID();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(SP_KEY_UUID, uuid);
            editor.putBoolean(SP_KEY_HAS_UUID, true);
            editor.apply();
            PlayerUuidStore.setUuid(uuid);
            return uuid;
        }
    }

    private String generateUUID() {
        return (String.format("%s-%s-%s-%s-%s", seed() + seed(), seed(), seed()
                , seed(), seed() + seed() + seed()));
    }

    /**
     * Adding 1 keeps the value in [0x10000, 0x20000), so the hex form always has five digits with
     * a leading '1'; dropping it leaves four zero-padded digits, e.g. 0.5 gives 0x18000, "18000",
     * then "8000".
     */
    private String seed() {
        int number = (int) ((1 + Math.random()) * 0x10000);
        return Integer.toHexString(number).substring(1);
    }
}

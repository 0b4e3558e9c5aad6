/*
 * Converts a Vip into a SimpleVip, and fetches the school's VIP setting with the app's token. The
 * setting is stored for later screens and hides a given view when VIP is off.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.bean.SimpleVip;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.Vip;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VIPUtils {
    public static SimpleVip convertSimpleVip(Vip vip) {
        // Copies only the id, name, deadline and seq.
        return new SimpleVip(vip.id, vip.name, vip.deadline, vip.seq);
    }

    /**
     * Loads the school's VIP setting and keeps it for the VIP screens; the view is hidden when the
     * school has VIP turned off.
     */
    public static void disabledVip(Activity activity, View view) {
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(PluginsApi.class)
                .getVIPSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onNext(JsonObject setting) {
                        // Stored before the check, so the setting is kept whether VIP is on or
                        // off. SettingHelper.getSetting reads it back under "vip_setting".
                        SettingHelper.putSetting(activity, "vip_setting", setting.toString());
                        // Only a false "enabled" hides the view; otherwise its visibility is left
                        // as it was.
                        if (!setting.get("enabled").getAsBoolean()) {
                            view.setVisibility(View.GONE);
                        }
                    }
                });
    }
}

/*
 * Shows a login form whose button sends the trimmed username and the unchanged password through
 * UserApi.login, with the request on an io thread and the reply on the main thread. On success the
 * UserResult goes to app.login and the page closes. On failure the server's message is shown as a
 * toast and the form stays open for another try.
 */
package com.weldemex.kuozhi.v3.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.UserApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.model.result.UserResult;
import com.weldemex.kuozhi.v3.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Signs the user in with an account and a password; the pages that listen are told by the
 * "login_success" message. The plugin "LoginActivity".
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        EditText username = findViewById(R.id.et_username);
        EditText password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            // Only the username is trimmed, so " alice " is sent as "alice" while spaces in the
            // password are kept.
            params.put("username", username.getText().toString().trim());
            params.put("password", password.getText().toString());
            // Each tap starts its own request, so several taps send several logins.
            HttpUtils.getInstance()
                    .createApi(UserApi.class)
                    .login(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberProcessor<UserResult>() {
                        @Override
                        public void onError(ErrorResult.Error error) {
                            ToastUtils.show(LoginActivity.this, error.message);
                        }

                        @Override
                        public void onNext(UserResult result) {
                            // BaseActivity.onCreate sets app before this click can happen, so it
                            // is not null here.
                            app.login(result);
                            // finish returns to the page that opened the login.
                            finish();
                        }
                    });
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
    }
}

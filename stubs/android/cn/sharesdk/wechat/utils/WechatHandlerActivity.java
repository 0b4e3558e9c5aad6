/*
 * Stand-in for ShareSDK's WeChat handler activity (cn.sharesdk.wechat.utils), which no registry
 * serves and whose WeChat app is not here: it reads a request from the intent that opens it
 * (WECHAT_COMMAND "get" or "show", and an app-extend message's WECHAT_EXT_INFO), hands it to the
 * matching callback and closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String WECHAT_COMMAND = "wechat_command";
    public static final String WECHAT_EXT_INFO = "wechat_ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(WECHAT_EXT_INFO)) {
            WXAppExtendObject extend = new WXAppExtendObject();
            extend.extInfo = intent.getStringExtra(WECHAT_EXT_INFO);
            msg.mediaObject = extend;
        }
        if ("get".equals(intent.getStringExtra(WECHAT_COMMAND))) {
            onGetMessageFromWXReq(msg);
        } else if ("show".equals(intent.getStringExtra(WECHAT_COMMAND))) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

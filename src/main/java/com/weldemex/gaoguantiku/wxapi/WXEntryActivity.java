/*
 * Handles WeChat callbacks passed through ShareSDK's WechatHandlerActivity. A request from WeChat
 * to get a message opens this app's launch activity. A request to show a message displays the
 * app-extend payload as a short toast. Lifecycle methods only defer to the base class, which does
 * the callback dispatch.
 */
package com.weldemex.gaoguantiku.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The incoming message is not read; the package manager resolves the launch intent for
        // this package.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Null messages, null media, and media types other than WXAppExtendObject are ignored
        // without feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Builds WXEntryActivity with WeChat command extras under Robolectric. A "get" request should
 * start KuozhiActivity. A "show" request shows its extension info as a toast only once that info
 * arrives through onNewIntent.
 */
package com.weldemex.gaoguantiku.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldemex.kuozhi.KuozhiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aRequestFromWeChatRelaunchesTheAppAndAnExtendMessageShowsItsInfo() {
        WXEntryActivity request = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra(WechatHandlerActivity.WECHAT_COMMAND, "get")).setup().get();
        // getNextStartedActivity returns the intent the activity started, whose component names
        // the launched class.
        assertEquals(KuozhiActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());

        WXEntryActivity show = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra(WechatHandlerActivity.WECHAT_COMMAND, "show")).setup().get();
        // A "show" command without extension info leaves no toast.
        assertNull(ShadowToast.getLatestToast());
        // Calling onNewIntent directly stands in for WeChat delivering a new intent to the running
        // activity.
        show.onNewIntent(new Intent().putExtra(WechatHandlerActivity.WECHAT_COMMAND, "show")
                .putExtra(WechatHandlerActivity.WECHAT_EXT_INFO, "course/4"));
        assertEquals("course/4", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Handles thread-related push messages along the same path as the course processor. It builds a
 * tap intent, derives the visible title and text, and persists each new message per school before
 * refreshing the conversation through ThreadNotificationPushHelper. Unlike that class, its intent
 * carries no "type" extra, and its content switch names only the two question types, so every
 * other type shows the pushed title and message with markup stripped.
 */
package com.weldemex.kuozhi.clean.push;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.weldemex.kuozhi.clean.module.main.news.notification.course.CourseNotificationActivity;
import com.weldemex.kuozhi.clean.utils.biz.NotificationHelper;
import com.weldemex.kuozhi.clean.utils.biz.ThreadNotificationPushHelper;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.kuozhi.v3.factory.FactoryManager;
import com.weldemex.kuozhi.v3.factory.provider.AppSettingProvider;
import com.weldemex.kuozhi.v3.model.bal.push.Notify;
import com.weldemex.kuozhi.v3.model.sys.School;
import com.weldemex.kuozhi.v3.service.message.push.ESDbManager;
import com.weldemex.kuozhi.v3.service.message.push.IPushProcessor;
import com.weldemex.kuozhi.v3.service.message.push.NotifyDbHelper;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import utils.GsonUtils;
import utils.StringUtils;

public class ThreadNotificationPushProcessor implements IPushProcessor {
    private Context     mContext;
    private MessageBody mMessageBody;

    public ThreadNotificationPushProcessor(Context context, MessageBody messageBody) {
        mContext = context;
        mMessageBody = messageBody;
    }

    @Override
    public Intent getNotifyIntent() {
        // Reuses the app's launch intent with the LAUNCHER category removed and CLEAR_TOP added;
        // the only extra is the target activity class.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_target", CourseNotificationActivity.class);
        return intent;
    }

    @Override
    public String[] getNotificationContent(String body) {
        LinkedTreeMap<String, String> content = GsonUtils.parseJson(body, new TypeToken<LinkedTreeMap<String, String>>() {
        });
        // The switch matches on the raw "type" field. A missing type becomes "", so the switch
        // cannot throw on null.
        String type = StringUtils.isCheckNull(content.get("type"));
        // Both fields are null-checked before Html.fromHtml, so absent keys give empty strings.
        // For example, a title of "<b>New reply</b>" becomes "New reply".
        String title = Html.fromHtml(StringUtils.isCheckNull(content.get("title"))).toString();
        String message = Html.fromHtml(StringUtils.isCheckNull(content.get("message"))).toString();
        // Any other type, including an empty one, falls through with the stripped values
        // unchanged.
        switch(type){
            case "question.created":
                title = AppUtil.coverCourseAbout(title);
                // questionTitle is declared inside this case but is in scope for the whole switch
                // block. That is why the next case can assign it without declaring it.
                String questionTitle = StringUtils.isCheckNull(Html.fromHtml(content.get("questionTitle")).toString());
                message = String.format("「课程问答」:%s", questionTitle);
                break;
            case "question.answered":
                questionTitle = StringUtils.isCheckNull(Html.fromHtml(content.get("questionTitle")).toString());
                // For an answer, the question title becomes the notification title and the message
                // is a fixed reply text.
                title = AppUtil.coverCourseAbout(questionTitle);
                message = "您收到一条问答回复";
                break;
        }
        return new String[]{title, message};
    }

    @Override
    public void processor() {
        // No current school means no store to open, so the push is dropped.
        School school = FactoryManager.getInstance().create(AppSettingProvider.class).getCurrentSchool();
        if (school == null) {
            return;
        }
        ESDbManager dbManager = new ESDbManager(mContext, school.getDomain());
        NotifyDbHelper dbHelper = new NotifyDbHelper(mContext, dbManager);
        // Dedupe by message number: a message seen before stops here, before any parsing or write.
        if (dbHelper.hasNotifyByMsgNo(mMessageBody.getMsgNo())) {
            return;
        }

        Map<String, String> content = GsonUtils.parseJson(mMessageBody.getBody(), new TypeToken<Map<String, String>>() {
        });
        Notify notify = new Notify();
        notify.setMsgNo(mMessageBody.getMsgNo());
        notify.setCreatedTime(mMessageBody.getCreatedTime());
        // Type and title both come from the body's "type" field, and the raw body is saved as the
        // record's content.
        notify.setType(content.get("type"));
        notify.setContent(mMessageBody.getBody());
        notify.setTitle(NotificationHelper.getName(content.get("type")));
        notify.setOwnerId(IMClient.getClient().getClientId());
        dbHelper.createNotify(notify);

        // Runs after createNotify and hands the stored Notify to the thread helper to update the
        // conversation entry.
        new ThreadNotificationPushHelper.Builder().init(mContext).setMessageBody(mMessageBody).build().updateConvEntity(notify);
    }
}

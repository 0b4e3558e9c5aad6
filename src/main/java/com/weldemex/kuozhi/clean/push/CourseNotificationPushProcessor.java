/*
 * Turns a course-related push MessageBody into a notification tap intent, its visible title and
 * text, and a stored record. getNotifyIntent builds the intent that opens the app.
 * getNotificationContent derives the title and message from a JSON body passed to it. processor
 * persists the constructor's message for the current school, skipping message numbers already
 * stored, then refreshes the conversation entry through CourseNotificationPushHelper. The context
 * and message body are set once at construction and read by the methods that need them.
 */
package com.weldemex.kuozhi.clean.push;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.weldemex.kuozhi.clean.module.main.news.notification.course.CourseNotificationActivity;
import com.weldemex.kuozhi.clean.utils.biz.CourseNotificationPushHelper;
import com.weldemex.kuozhi.clean.utils.biz.NotificationHelper;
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

public class CourseNotificationPushProcessor implements IPushProcessor {
    private Context     mContext;
    private MessageBody mMessageBody;

    public CourseNotificationPushProcessor(Context context, MessageBody messageBody) {
        mContext = context;
        mMessageBody = messageBody;
    }

    @Override
    public Intent getNotifyIntent() {
        // Starts from the app's own launch intent with the LAUNCHER category removed and CLEAR_TOP
        // added. The extras carry the target activity class and a "course" type for the screen
        // that receives the launch.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_target", CourseNotificationActivity.class);
        intent.putExtra("type", "course");
        return intent;
    }

    @Override
    public String[] getNotificationContent(String body) {
        LinkedTreeMap<String, String> content = GsonUtils.parseJson(body, new TypeToken<LinkedTreeMap<String, String>>() {
        });
        // The switch matches on the raw "type" field. A missing type becomes "", so the switch
        // cannot throw on null.
        String type = StringUtils.isCheckNull(content.get("type"));
        // Null checks run before Html.fromHtml, so an absent field becomes an empty string. For
        // example, {"type":"course.join","title":"<b>Java</b>","message":"hi"} yields title "Java"
        // and message "hi".
        String title = Html.fromHtml(StringUtils.isCheckNull(content.get("title"))).toString();
        String message = Html.fromHtml(StringUtils.isCheckNull(content.get("message"))).toString();
        String questionTitle;
        // The listed types, and any type not named at all, keep the stripped title and message;
        // only the two question types rewrite them.
        switch (type) {
            case "course.thread.update":
            case "course.thread.delete":
            case "course.thread.stick":
            case "course.thread.unstick":
            case "course.thread.elite":
            case "course.thread.unelite":
            case "course.thread.post.update":
            case "course.thread.post.delete":
            case "course.thread.post.at":
            case "classroom.deadline":
            case "classroom.join":
            case "classroom.quit":
            case "classroom.announcement.create":
            case "course.deadline":
            case "course.join":
            case "course.quit":
            case "live.start":
            case "live_start":
            case "course.announcement.create":

                break;

            case "question.created":
                // A new question keeps the pushed title, passed through AppUtil.coverCourseAbout,
                // and builds the message from a fixed prefix plus the stripped question title.
                title = AppUtil.coverCourseAbout(title);
                questionTitle = StringUtils.isCheckNull(Html.fromHtml(content.get("questionTitle")).toString());
                message = String.format("「课程问答」:%s", questionTitle);
                break;
            case "question.answered":
                questionTitle = StringUtils.isCheckNull(Html.fromHtml(content.get("questionTitle")).toString());
                // An answer discards the pushed title and uses the question title instead, with a
                // fixed reply text as the message.
                title = AppUtil.coverCourseAbout(questionTitle);
                message = "您收到一条问答回复";
                break;
        }
        // Index 0 is the title and index 1 the message.
        return new String[]{title, message};
    }

    @Override
    public void processor() {
        // Without a current school there is no per-school store to open, so the push is dropped
        // without writing anything.
        School school = FactoryManager.getInstance().create(AppSettingProvider.class).getCurrentSchool();
        if (school == null) {
            return;
        }
        // The notify store is opened for the current school's domain.
        ESDbManager dbManager = new ESDbManager(mContext, school.getDomain());
        NotifyDbHelper dbHelper = new NotifyDbHelper(mContext, dbManager);
        // A message already stored under this msgNo is ignored, so a repeated delivery creates
        // neither a second record nor a second conversation update.
        if (dbHelper.hasNotifyByMsgNo(mMessageBody.getMsgNo())) {
            return;
        }

        // The body is parsed again as a plain map. Its "type" drives both the stored type and,
        // through NotificationHelper.getName, the stored title, while the whole raw body is kept
        // as content.
        Map<String, String> content = GsonUtils.parseJson(mMessageBody.getBody(), new TypeToken<Map<String, String>>() {
        });
        Notify notify = new Notify();
        notify.setMsgNo(mMessageBody.getMsgNo());
        notify.setCreatedTime(mMessageBody.getCreatedTime());
        notify.setType(content.get("type"));
        notify.setContent(mMessageBody.getBody());
        notify.setTitle(NotificationHelper.getName(content.get("type")));
        notify.setOwnerId(IMClient.getClient().getClientId());
        dbHelper.createNotify(notify);

        // The conversation entry is updated only after createNotify has written the record, and it
        // receives that same Notify object.
        new CourseNotificationPushHelper.Builder().init(mContext).setMessageBody(mMessageBody).build().updateConvEntity(notify);
    }
}

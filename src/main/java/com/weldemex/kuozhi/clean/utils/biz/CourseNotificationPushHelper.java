/*
 * Built through Builder with a context and message body. updateConvEntity looks up the current
 * school's domain, has CourseNotificationPushProcessor turn a Notify's content into text, and
 * writes that text with the notification's created time to the "course" conversation in that
 * school's store.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.content.Context;

import com.weldemex.kuozhi.clean.push.CourseNotificationPushProcessor;
import com.weldemex.kuozhi.imserver.entity.message.MessageBody;
import com.weldemex.kuozhi.v3.factory.FactoryManager;
import com.weldemex.kuozhi.v3.factory.provider.AppSettingProvider;
import com.weldemex.kuozhi.v3.model.bal.push.Notify;
import com.weldemex.kuozhi.v3.service.message.push.ESDbManager;
import com.weldemex.kuozhi.v3.service.message.push.NotifyDbHelper;

/**
 * Puts a stored course notification at the top of the course notifications' conversation.
 */
public class CourseNotificationPushHelper {
    /**
     * Conversation key; ThreadNotificationPushHelper inherits it, so question notifications land
     * in the same conversation.
     */
    public static final String CONV_NO = "course";

    private Context     mContext;
    private MessageBody mMessageBody;

    /**
     * init and setMessageBody must be called before this, or the processor and database helpers
     * receive nulls.
     */
    public void updateConvEntity(Notify notify) {
        String domain = FactoryManager.getInstance().create(AppSettingProvider.class).getCurrentSchool().getDomain();
        // Only the second element is used, so the processor's result must have at least two
        // entries.
        String[] content = new CourseNotificationPushProcessor(mContext, mMessageBody).getNotificationContent(notify.getContent());
        new NotifyDbHelper(mContext, new ESDbManager(mContext, domain)).updateConv(CONV_NO, content[1], notify.getCreatedTime());
    }

    public static class Builder {
        /**
         * One helper per Builder: build returns the same object each time, and setters called
         * after build change it too.
         */
        private final CourseNotificationPushHelper mHelper = new CourseNotificationPushHelper();

        public Builder init(Context context) {
            mHelper.mContext = context;
            return this;
        }

        public Builder setMessageBody(MessageBody messageBody) {
            mHelper.mMessageBody = messageBody;
            return this;
        }

        public CourseNotificationPushHelper build() {
            return mHelper;
        }
    }
}

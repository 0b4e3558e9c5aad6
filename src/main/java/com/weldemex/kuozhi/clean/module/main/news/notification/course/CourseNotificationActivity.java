/*
 * Builds the list once, in onCreate. It reads the notifications stored for the current IM client
 * id from a database tied to the school's domain, splits each stored content into two strings with
 * the push processor, and shows them as rows of a plain ListView that fills the whole screen.
 */
package com.weldemex.kuozhi.clean.module.main.news.notification.course;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldemex.kuozhi.clean.push.CourseNotificationPushProcessor;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.push.Notify;
import com.weldemex.kuozhi.v3.service.message.push.ESDbManager;
import com.weldemex.kuozhi.v3.service.message.push.NotifyDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The course and question notifications stored for the signed-in user, newest first: where a
 * tapped push notification leads.
 */
public class CourseNotificationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("课程通知");
        NotifyDbHelper dbHelper = new NotifyDbHelper(this, new ESDbManager(this, WeldemexApp.app.school.getDomain()));
        CourseNotificationPushProcessor processor = new CourseNotificationPushProcessor(this, null);
        List<String> rows = new ArrayList<>();
        for (Notify notify : dbHelper.getNotifyList(IMClient.getClient().getClientId())) {
            // The processor is used here only to parse; entries 0 and 1 of its result become the
            // row's two lines.
            String[] content = processor.getNotificationContent(notify.getContent());
            rows.add(content[0] + "\n" + content[1]);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}

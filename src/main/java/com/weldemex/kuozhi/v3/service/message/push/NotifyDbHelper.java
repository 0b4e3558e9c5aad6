/*
 * Works on the single writable database that ESDbManager opens in the constructor, held for the
 * helper's whole life. createNotify inserts unconditionally, so avoiding a duplicate depends on a
 * hasNotifyByMsgNo check before it. getNotifyList returns one owner's rows and updateConv keeps
 * one row per conversation with its latest message and its unread count.
 */
package com.weldemex.kuozhi.v3.service.message.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldemex.kuozhi.v3.model.bal.push.Notify;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the notifications and their conversations in a school's database.
 */
public class NotifyDbHelper {
    private final SQLiteDatabase mDb;

    public NotifyDbHelper(Context context, ESDbManager dbManager) {
        mDb = dbManager.getWritableDatabase();
    }

    public boolean hasNotifyByMsgNo(String msgNo) {
        try (Cursor cursor = mDb.rawQuery("SELECT id FROM notify WHERE msgNo = ?", new String[]{msgNo})) {
            // moveToFirst is true only when at least one row matched, and try-with-resources
            // closes the cursor on every path.
            return cursor.moveToFirst();
        }
    }

    public void createNotify(Notify notify) {
        ContentValues values = new ContentValues();
        values.put("msgNo", notify.getMsgNo());
        values.put("type", notify.getType());
        values.put("title", notify.getTitle());
        values.put("content", notify.getContent());
        values.put("createdTime", notify.getCreatedTime());
        values.put("ownerId", notify.getOwnerId());
        mDb.insert("notify", null, values);
    }

    /**
     * The notifications of a user, newest first.
     */
    public List<Notify> getNotifyList(int ownerId) {
        List<Notify> list = new ArrayList<>();
        // Rows with equal createdTime fall back to id descending, so of two notifications with the
        // same time the one inserted later comes first.
        try (Cursor cursor = mDb.rawQuery("SELECT type, content, createdTime FROM notify WHERE ownerId = ? ORDER BY createdTime DESC, id DESC",
                new String[]{String.valueOf(ownerId)})) {
            while (cursor.moveToNext()) {
                Notify notify = new Notify();
                notify.setType(cursor.getString(0));
                notify.setContent(cursor.getString(1));
                notify.setCreatedTime(cursor.getLong(2));
                list.add(notify);
            }
        }
        return list;
    }

    /**
     * Shows a new message as the latest of a conversation and counts it unread.
     */
    public void updateConv(String convNo, String laterMsg, long updatedTime) {
        // The insert creates a row with zero unread only for a new convNo and is ignored
        // otherwise, so the update always finds a row: the first message leaves unreadNum at 1 and
        // the third at 3.
        mDb.execSQL("INSERT OR IGNORE INTO conv (convNo, unreadNum) VALUES (?, 0)", new Object[]{convNo});
        mDb.execSQL("UPDATE conv SET laterMsg = ?, updatedTime = ?, unreadNum = unreadNum + 1 WHERE convNo = ?",
                new Object[]{laterMsg, updatedTime, convNo});
    }
}

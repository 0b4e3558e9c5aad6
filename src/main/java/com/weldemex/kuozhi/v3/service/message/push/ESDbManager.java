/*
 * Opens one SQLite file per school and creates its notify and conv tables the first time the file
 * is opened; NotifyDbHelper then works on those tables.
 */
package com.weldemex.kuozhi.v3.service.message.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of one school, named after its domain: the stored notifications and their
 * conversations.
 */
public class ESDbManager extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public ESDbManager(Context context, String domain) {
        // Each character outside A-Z, a-z and 0-9 becomes an underscore, so school.example.com
        // gives es_school_example_com.db.
        super(context, "es_" + domain.replaceAll("[^A-Za-z0-9]", "_") + ".db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notify (id INTEGER PRIMARY KEY AUTOINCREMENT, msgNo TEXT, type TEXT, title TEXT,"
                + " content TEXT, createdTime INTEGER, ownerId INTEGER)");
        // convNo is the primary key, which updateConv's INSERT OR IGNORE relies on to keep one row
        // per conversation.
        db.execSQL("CREATE TABLE conv (convNo TEXT PRIMARY KEY, laterMsg TEXT, unreadNum INTEGER, updatedTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

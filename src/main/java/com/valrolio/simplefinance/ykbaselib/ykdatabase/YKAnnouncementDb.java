/*
 * Keeps the ids of the announcements the user has read, in a one-table SQLite database. A single
 * instance, built lazily on the application context, serves all callers. Its synchronized methods
 * share the instance lock, so reads and writes do not interleave. Saving the same id twice leaves
 * one row, and each read returns a new ArrayList.
 */
package com.valrolio.simplefinance.ykbaselib.ykdatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrolio.simplefinance.ykmain.YKSimpleFinanceApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 已读公告数据库: the ids of the announcements the user has opened.
 */
public class YKAnnouncementDb extends SQLiteOpenHelper {

    private static final String DB_NAME = "announcement.db";
    private static final String TABLE = "readed_announcement";

    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static YKAnnouncementDb mInstance;

    private YKAnnouncementDb(Context context) {
        // Schema version 1 with an empty onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized YKAnnouncementDb getInstance() {
        if (mInstance == null) {
            mInstance = new YKAnnouncementDb(YKSimpleFinanceApp.getInstance());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key keeps each id to a single row.
        db.execSQL("CREATE TABLE " + TABLE + " (announcementId TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 已读公告id列表 (a new list the caller may add to) */
    public synchronized List<String> getReadedAnnouncementIds() {
        List<String> ids = new ArrayList<String>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT announcementId FROM " + TABLE, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so an exception while reading does not leave the cursor open.
            cursor.close();
        }
        return ids;
    }

    /** 储存已读公告id */
    public synchronized void saveReadedAnnouncementId(String id) {
        // The id is bound as a parameter, and OR IGNORE turns a repeated id into a no-op instead
        // of a constraint error.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO " + TABLE + " (announcementId) VALUES (?)",
                new Object[]{id});
    }
}

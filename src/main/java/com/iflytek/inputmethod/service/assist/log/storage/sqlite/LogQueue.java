package com.iflytek.inputmethod.service.assist.log.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table of operation logs waiting for upload, one row per log id.
 */
public final class LogQueue {
    private static final String TABLE = "oplog";
    private final SQLiteDatabase db;

    LogQueue(SQLiteDatabase db) {
        this.db = db;
    }

    static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, content TEXT, state INTEGER)");
    }

    /** Writes the logs (replacing rows of the same id); the number written, or -1 on failure. */
    public int insertAll(List<CachedLog> logs) {
        try {
            db.beginTransaction();
            try {
                for (CachedLog log : logs) {
                    ContentValues values = new ContentValues();
                    values.put("id", log.getId());
                    values.put("content", log.getContent());
                    values.put("state", log.getState());
                    db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return logs.size();
        } catch (Exception e) {
            return -1;
        }
    }

    public List<CachedLog> queryAll() {
        List<CachedLog> logs = new ArrayList<CachedLog>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, new String[]{"id", "content", "state"}, null, null, null, null, "id");
            while (cursor.moveToNext()) {
                logs.add(new CachedLog(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logs;
    }

    public int count() {
        try {
            return (int) DatabaseUtils.queryNumEntries(db, TABLE);
        } catch (Exception e) {
            return -1;
        }
    }
}

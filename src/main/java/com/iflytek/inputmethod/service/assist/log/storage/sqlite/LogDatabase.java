package com.iflytek.inputmethod.service.assist.log.storage.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The telemetry store: a table of text logs, one of binary (blob) logs and the operation-log queue.
 */
public final class LogDatabase extends SQLiteOpenHelper {
    private static final String NAME = "ime_log.db";
    private SqliteLogCache textTable;
    private SqliteLogCache blobTable;
    private LogQueue queue;

    public LogDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new SqliteLogCache(db).createTable();
        new BlobTable(db).createTable();
        LogQueue.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The blob table when blob is true, else the text table; null when the database can't be opened. */
    public synchronized LogRepository getTable(boolean blob) {
        if (textTable == null) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                textTable = new SqliteLogCache(db);
                blobTable = new BlobTable(db);
            } catch (Exception e) {
                return null;
            }
        }
        return blob ? blobTable : textTable;
    }

    public synchronized LogQueue getQueue() {
        if (queue == null) {
            try {
                queue = new LogQueue(getWritableDatabase());
            } catch (Exception e) {
                return null;
            }
        }
        return queue;
    }

    private static final class BlobTable extends SqliteLogCache {
        BlobTable(SQLiteDatabase db) {
            super(db);
        }

        @Override
        protected String getTableName() {
            return "tlb";
        }
    }
}

/*
 * Generic base for storing beans as rows in a private app database. Subclasses map beans to and
 * from rows through toValues and fromCursor, while open, insert, query and update do the SQLite
 * work. Every operation is synchronized on the instance and uses the shared database field, so
 * open must succeed before the others run. Failures come back as -1 or null rather than as
 * exceptions.
 */
package com.iflytek.common.lib.permission.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.common.util.log.Logging;

import java.util.ArrayList;

public abstract class BaseDao<T> {
    protected Context context;
    protected SQLiteDatabase database;
    protected String dbName;

    public BaseDao(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * Opens lazily: it reuses the handle while it is still open, and otherwise creates or reopens
     * the private database file named by dbName. Returns false when ctx is null or SQLite refuses
     * to open, leaving database as it was.
     */
    protected final synchronized boolean open(Context ctx) {
        boolean result = true;
        if (database == null || database.isOpen() == false) {
            if (ctx != null) {
                try {
                    database = ctx.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
                } catch (SQLiteException e) {
                    if (Logging.isDebugLogging())
                        Logging.logException("CommonDatabase", "open SQLiteException", e);
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    protected abstract T fromCursor(Cursor c);

    /**
     * open must have succeeded first, because database is used as is. Returns -1 when toValues
     * gives null or SQLite fails.
     */
    protected final synchronized long insert(T bean, String table) {
        long result = -1;
        ContentValues values = toValues(bean);
        if (values != null) {
            try {
                result = database.insert(table, null, values);
            } catch (SQLiteException e) {
            }
        }

        return result;
    }

    protected final synchronized ArrayList<T> query(String table) {
        return queryList(table);
    }

    /**
     * Reads every column of every row and drops rows that fromCursor turns into null. An empty
     * table or any exception yields null rather than an empty list, so callers must check for
     * null.
     */
    private synchronized ArrayList<T> queryList(String table) {
        try {
            Cursor cursor = database.query(table, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<T> list = new ArrayList<T>();
                do {
                    T result = fromCursor(cursor);
                    if (result != null) {
                        list.add(result);
                    }
                } while (cursor.moveToNext());
                cursor.close();
                return list;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }

        return null;
    }

    protected abstract ContentValues toValues(T bean);

    /**
     * Returns the number of affected rows, or -1 when toValues gives null or SQLite throws.
     */
    protected final synchronized int update(T bean, String whereClause, String[] whereArgs, String table) {
        int result = -1;
        ContentValues values = toValues(bean);
        if (values != null) {
            try {
                result = database.update(table, values, whereClause, whereArgs);
            } catch (SQLiteException e) {
            }
        }

        return result;
    }
}

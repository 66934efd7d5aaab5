/*
 * Persists logging state in a local SQLite database with three tables: extra maps an integer type
 * to a text value, config holds one row per type with blob and time-window fields, and data holds
 * log blobs keyed by timestamp with a type column. Loaders open the writable database, read every
 * matching row into records, and return null when nothing matches or any error occurs. Savers
 * upsert extras, replace all configs in one transaction, and append data while trimming a type
 * once it passes 1000 rows. Almost every failure is swallowed, so callers see null, zero or no
 * effect instead of an exception.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.iflytek.common.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

final class LogDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ime_dt";
    /**
     * Raising this number runs onUpgrade, which rebuilds only the config table; lowering it runs
     * onDowngrade, which rebuilds all three.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_NAME_EXTRAS = "extra";
    private static final String TABLE_NAME_CONFIG = "config";
    private static final String TABLE_NAME_LOGS = "data";

    /**
     * Column named type; it is the primary key of extra and config but an ordinary column in data.
     */
    private static final String KEY_ID = "type";
    private static final String KEY_SCENE = "scene";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_BEGIN_TIME = "begin";
    private static final String KEY_END_TIME = "end";
    private static final String KEY_NET = "net";
    private static final String KEY_APPUSE = "appuse";
    private static final String KEY_TIME = "time";

    /**
     * Builds the CREATE statement for the given table into a caller-supplied builder, clearing it
     * first so one builder can be reused across calls as onCreate does. Config and extra are keyed
     * by type and data by time; any name other than config or data gets the extra layout.
     */
    private static String buildCreateSql(String table, StringBuilder sb) {
        sb.delete(0, sb.length());
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(table);
        sb.append(" ( ");

        if (TABLE_NAME_CONFIG.equals(table)) {
            sb.append(KEY_ID);
            sb.append(" INTEGER PRIMARY KEY, ");
            sb.append(KEY_SCENE);
            sb.append(" BOLB, ");
            sb.append(KEY_CONTENT);
            sb.append(" BOLB, ");
            sb.append(KEY_BEGIN_TIME);
            sb.append(" INTEGER, ");
            sb.append(KEY_END_TIME);
            sb.append(" INTEGER, ");
            sb.append(KEY_NET);
            sb.append(" INTEGER, ");
            sb.append(KEY_APPUSE);
            sb.append(" BOLB, ");
            sb.append(KEY_TIME);
            sb.append(" INTEGER ");
        } else if (TABLE_NAME_LOGS.equals(table)) {
            // Keying data by time means two records with the same millisecond clash even when
            // their types differ.
            sb.append(KEY_TIME);
            sb.append(" INTEGER PRIMARY KEY, ");
            sb.append(KEY_ID);
            sb.append(" INTEGER, ");
            sb.append(KEY_CONTENT);
            sb.append(" BOLB ");
        } else {
            sb.append(KEY_ID);
            sb.append(" INTEGER PRIMARY KEY, ");
            sb.append(KEY_CONTENT);
            sb.append(" TEXT ");
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Follows the same builder-reuse rule as buildCreateSql; IF EXISTS lets it run on a database
     * that lacks the table.
     */
    private static String buildDropSql(String table, StringBuilder sb) {
        sb.delete(0, sb.length());
        sb.append("DROP TABLE IF EXISTS ");
        sb.append(table);
        return sb.toString();
    }

    public LogDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        try {
            // All three statements share one try, so a failure in one skips those after it and is
            // not reported.
            db.execSQL(buildCreateSql(TABLE_NAME_EXTRAS, sb));
            db.execSQL(buildCreateSql(TABLE_NAME_CONFIG, sb));
            db.execSQL(buildCreateSql(TABLE_NAME_LOGS, sb));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db,
                                int oldVersion, int newVersion) {
        StringBuilder sb = new StringBuilder();
        try {
            // Only the config table is rebuilt, losing its rows; extra and data rows carry over,
            // so going from version 1 to 2 keeps every saved log.
            db.execSQL(buildDropSql(TABLE_NAME_CONFIG, sb));
            db.execSQL(buildCreateSql(TABLE_NAME_CONFIG, sb));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db,
                                  int oldVersion, int newVersion) {
        StringBuilder sb = new StringBuilder();
        try {
            db.execSQL(buildDropSql(TABLE_NAME_EXTRAS, sb));
            db.execSQL(buildDropSql(TABLE_NAME_CONFIG, sb));
            db.execSQL(buildDropSql(TABLE_NAME_LOGS, sb));
        } catch (Exception ignored) {
        }
        // Recreates the three tables after the drops, so a downgrade leaves empty tables in the
        // current layout and every stored row is gone.
        onCreate(db);
    }

    /**
     * Reads every extra row into a map from type to text; returns null, never an empty map, when
     * the table is empty or an error occurs.
     */
    public final SparseArray<String> loadExtras() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.query(TABLE_NAME_EXTRAS, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                SparseArray<String> extras = new SparseArray<String>();

                int index_id = cursor.getColumnIndexOrThrow(KEY_ID);
                int index_content = cursor.getColumnIndexOrThrow(KEY_CONTENT);

                do {
                    extras.put(cursor.getInt(index_id), cursor.getString(index_content));
                } while (cursor.moveToNext());
                return extras;
            }
        } catch (Exception ignored) {
        } finally {
            // Closing in finally releases the cursor on the return path and on errors alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads the whole config table into a map keyed by type; since type is the primary key, each
     * type appears once. Null means an empty table or a failure.
     */
    public final SparseArray<ConfigRecord> loadConfigs() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.query(TABLE_NAME_CONFIG, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                SparseArray<ConfigRecord> configs = new SparseArray<ConfigRecord>();

                int index_id = cursor.getColumnIndexOrThrow(KEY_ID);
                int index_scene = cursor.getColumnIndexOrThrow(KEY_SCENE);
                int index_content = cursor.getColumnIndexOrThrow(KEY_CONTENT);
                int index_begin_tick = cursor.getColumnIndexOrThrow(KEY_BEGIN_TIME);
                int index_end_tick = cursor.getColumnIndexOrThrow(KEY_END_TIME);
                int index_net = cursor.getColumnIndexOrThrow(KEY_NET);
                int index_appuse = cursor.getColumnIndexOrThrow(KEY_APPUSE);
                int index_time = cursor.getColumnIndexOrThrow(KEY_TIME);

                do {
                    ConfigRecord config = new ConfigRecord();
                    config.type = cursor.getInt(index_id);
                    config.scene = cursor.getBlob(index_scene);
                    config.content = cursor.getBlob(index_content);
                    config.beginTime = cursor.getLong(index_begin_tick);
                    config.endTime = cursor.getLong(index_end_tick);
                    config.net = cursor.getInt(index_net);
                    config.appUse = cursor.getBlob(index_appuse);
                    config.time = cursor.getLong(index_time);
                    configs.put(config.type, config);
                } while (cursor.moveToNext());
                return configs;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns all data rows whose type column equals type, as records in cursor order, or null
     * when none match or the query fails.
     */
    public final ArrayList<DataRecord> loadData(int type) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            StringBuilder selection = new StringBuilder();
            selection.append(KEY_ID);
            selection.append(" = ");
            selection.append(type);

            cursor = db.query(TABLE_NAME_LOGS, null, selection.toString(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<DataRecord> logs = new ArrayList<DataRecord>();
                int index_id = cursor.getColumnIndexOrThrow(KEY_ID);
                int index_time = cursor.getColumnIndexOrThrow(KEY_TIME);
                int index_content = cursor.getColumnIndexOrThrow(KEY_CONTENT);
                do {
                    logs.add(readRecord(cursor, index_id, index_time, index_content));
                } while (cursor.moveToNext());
                return logs;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the current cursor row into a new record; the caller looks up the column indexes once
     * so they are not resolved per row.
     */
    private static DataRecord readRecord(Cursor cursor,
                                         int index_id, int index_time, int index_content) {
        DataRecord log = new DataRecord();
        log.type = cursor.getInt(index_id);
        log.time = cursor.getLong(index_time);
        log.content = cursor.getBlob(index_content);
        return log;
    }

    /**
     * Reads the whole data table and groups records into one list per type, creating a list the
     * first time a type is seen. For example, rows of types 3, 5, 3 give key 3 with two records
     * and key 5 with one. Returns null on an empty table or failure.
     */
    public final SparseArray<ArrayList<DataRecord>> loadDataByType() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.query(TABLE_NAME_LOGS, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                SparseArray<ArrayList<DataRecord>> logs = new SparseArray<ArrayList<DataRecord>>();
                int index_id = cursor.getColumnIndexOrThrow(KEY_ID);
                int index_time = cursor.getColumnIndexOrThrow(KEY_TIME);
                int index_content = cursor.getColumnIndexOrThrow(KEY_CONTENT);
                do {
                    DataRecord r = readRecord(cursor, index_id, index_time, index_content);
                    ArrayList<DataRecord> rs = logs.get(r.type);
                    if (rs == null) {
                        rs = new ArrayList<DataRecord>();
                        logs.put(r.type, rs);
                    }

                    rs.add(r);
                } while (cursor.moveToNext());
                return logs;
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Upsert: the row for type is updated first, and a new row is inserted only when no row
     * changed. For a new type 5 the update returns 0 and the insert adds the row; an existing type
     * is overwritten in place.
     */
    public final void saveExtra(int type, String extra) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_ID, type);
            values.put(KEY_CONTENT, extra);
            if (db.update(TABLE_NAME_EXTRAS, values, KEY_ID + " = " + type, null) <= 0) {
                db.insert(TABLE_NAME_EXTRAS, null, values);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the whole config table with the given list, so an empty list leaves it empty. The
     * delete and the inserts share a transaction: if any step throws, including on a null list or
     * element, endTransaction runs without success and the earlier rows remain; the exception is
     * then swallowed.
     */
    public final void saveConfigs(List<ConfigRecord> configs) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(TABLE_NAME_CONFIG, null, null);

                ContentValues values = new ContentValues();
                for (ConfigRecord config : configs) {
                    values.put(KEY_ID, config.type);
                    values.put(KEY_SCENE, config.scene);
                    values.put(KEY_CONTENT, config.content);

                    values.put(KEY_BEGIN_TIME, config.beginTime);
                    values.put(KEY_END_TIME, config.endTime);
                    values.put(KEY_NET, config.net);
                    values.put(KEY_APPUSE, config.appUse);
                    values.put(KEY_TIME, config.time);

                    db.insert(TABLE_NAME_CONFIG, null, values);
                    values.clear();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores one log record, then returns how many rows of its type remain. The database is opened
     * outside the try, so a failure to open reaches the caller, while a failed insert is ignored;
     * a record whose time already exists in the table is not stored.
     */
    public final int saveData(DataRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, record.type);
        values.put(KEY_CONTENT, record.content);
        values.put(KEY_TIME, record.time);

        try {
            db.insert(TABLE_NAME_LOGS, null, values);
        } catch (Exception ignored) {
        }

        final String selection = KEY_ID + " = " + record.type;
        int count = countRows(db, TABLE_NAME_LOGS, selection);
        // Trimming starts only above 1000 rows and removes just the rows more than 12 hours older
        // than the new record, so the count can stay above 1000. For time 100,000,000 the cutoff
        // is 100,000,000 - 43,200,000 = 56,800,000.
        if (count > 1000) {
            // drop this type's records older than 12 hours before the new one
            deleteData(record.type, record.time - 12 * 60 * 60 * 1000);
            count = countRows(db, TABLE_NAME_LOGS, selection);
        }
        if (DebugLog.isDebugging()) {
            DebugLog.debug("CoreDataDB", "currnt has log count : " + count);
        }

        return count;
    }

    /**
     * Runs select count(*) on the table, adding the where clause when selection is non-null;
     * returns 0 when the query fails or yields no row.
     */
    private static int countRows(SQLiteDatabase db, String table, String selection) {
        int count = 0;
        StringBuilder query = new StringBuilder();
        query.append("select count(*) from ");
        query.append(table);

        if (selection != null) {
            query.append(" where ");
            query.append(selection);
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query.toString(), null);

            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Deletes the data rows of one type. A positive time also limits the delete to rows strictly
     * older than time, while zero or a negative time deletes every row of the type; for example,
     * deleteData(3, 0) empties type 3.
     */
    public final void deleteData(int type, long time) {
        StringBuilder selection = new StringBuilder();
        selection.append(KEY_ID);
        selection.append(" = ");
        selection.append(type);

        if (time > 0) {
            selection.append(" and ");
            selection.append(KEY_TIME);
            selection.append(" < ");
            selection.append(time);
        }

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            int count = db.delete(TABLE_NAME_LOGS, selection.toString(), null);
            if (DebugLog.isDebugging()) {
                DebugLog.debug("CoreDataDB", "delete log count : " + count);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes the config rows whose type equals the bound argument. The where clause has one
     * placeholder, so the array must hold exactly one value; a mismatch or any other error is
     * swallowed and nothing is deleted.
     */
    public final void deleteConfigs(String[] whereArgsExt) {
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append(KEY_ID).append("=?");

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete(TABLE_NAME_CONFIG, whereBuilder.toString(), whereArgsExt);

            if (DebugLog.isDebugging()) {
                DebugLog.debug("CoreDataDB", "delete Config Exclude Input config");
            }
        } catch (Exception ignored) {
        }
    }

}

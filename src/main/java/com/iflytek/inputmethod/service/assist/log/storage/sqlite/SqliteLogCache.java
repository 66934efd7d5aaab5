/*
 * Stores log records in one SQLite table whose rows hold a time (ct), a numeric type (cp) and text
 * content (cc), and serves the repository's insert, count, delete and query operations from it.
 * Each database access first checks that the handle is non-null and open. Public methods build raw
 * WHERE text from ints and longs and pass it to a few private delete, count and query helpers,
 * which swallow exceptions and return -1 or null. createTable must succeed before reads or writes
 * can work. Subclasses can change the table name, schema, row encoding and content decoding
 * through the protected hooks.
 */
package com.iflytek.inputmethod.service.assist.log.storage.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class SqliteLogCache implements LogRepository {
    /**
     * Shared with subclasses and possibly null; every use goes through isDatabaseOpen first.
     */
    protected SQLiteDatabase db;

    /**
     * Only keeps the handle; it neither opens the database nor creates the table.
     */
    public SqliteLogCache(SQLiteDatabase sqlite){
        db = sqlite;
    }

    //检测sqlite数据库是否已经打开
    private boolean isDatabaseOpen(){
        return db != null && db.isOpen();
    }

    /**
     * The SQL uses IF NOT EXISTS, so calling this again on an existing table still returns true;
     * it returns false when the database is closed or the statement throws.
     */
    public final boolean createTable(){
        if(isDatabaseOpen()){
            try {
                db.execSQL(getCreateTableSql());
                return true;
            }catch (Exception ex){
            }
        }
        return false;
    }

    protected String getTableName() {
        return "tl";
    }

    /**
     * The column set must match toContentValues and the names the query helpers look up with
     * getColumnIndexOrThrow, or inserts and reads fail.
     */
    protected String getCreateTableSql() {
        return " CREATE TABLE IF NOT EXISTS "+getTableName()  +" ( "
                + "id" +  " " + "INTEGER" + " " + "DEFAULT '1'" + " " + "PRIMARY KEY" +  " " + "AUTOINCREMENT" + "  , "
                + "ct" +  " " + "INTEGER" +  "  , "
                + "cp" +  " " + "INTEGER" + "  , "
                + "cc" +  " " + "TEXT" + "  "
                + ") ";
    }

    /**
     * Returns the number of deleted rows, or -1 when the database is closed or the delete throws;
     * callers always pass a non-null clause.
     */
    private int deleteRows(String table, String whereClause){
        if(isDatabaseOpen()) {
            try {
                return db.delete(table, whereClause, null);
            } catch (Exception ex) {
            }
        }
        return -1;
    }

    @Override
    public final int countNormal(){
        // Deletes, not counts: the stored monitor (type 15) rows, once their upload has succeeded.
        String whereClause = "cp = 15";
        return deleteRows(getTableName(), whereClause);
    }

    /**
     * With null or empty types nothing is deleted and 0 is returned; otherwise the range is
     * inclusive at both ends, e.g. types {3,7} with times 100..200 gives "cp IN  ( 3, 7 )  AND ct
     * >= 100 AND ct <= 200".
     */
    @Override
    public final int deleteRange(int[] types, long startTime, long endTime){
        int affect = 0;
        if(types != null && types.length != 0){
            StringBuilder condition = new StringBuilder();
            appendCategoryIn(condition, types);
            condition.append(" AND ").append("ct").append(" >= ").append(startTime);
            condition.append(" AND ").append("ct").append(" <= ").append(endTime);
            affect = deleteRows(getTableName(), condition.toString());
        }
        return affect;
    }

    /**
     * Returns -1 when the database is closed or the batch throws, and otherwise the row count
     * after trimming.
     */
    @Override
    public final int insertAll(List<LogRecord> logs){
        int insertedCount = -1;
        if(isDatabaseOpen()) {
            try {
                db.beginTransaction();
                String table = getTableName();
                // A null list throws here and is caught, returning -1; a single row that fails to
                // insert returns -1 from insert without throwing, so the rest of the batch still
                // commits.
                for (LogRecord record : logs) {
                    ContentValues values = toContentValues(record.type, record.time, record.content);
                    db.insert(table, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                return insertedCount;
            } finally {
                try {
                    // If setTransactionSuccessful was not reached, ending the transaction rolls
                    // back every insert in the batch.
                    db.endTransaction();
                } catch (Exception ex) {
                }
            }
            insertedCount = countRows(getTableName(), null);
            if (insertedCount > 1000) {  //控制存储上限
                // Sorting by ct descending with limit "1000, 1" skips the 1000 newest rows and
                // fetches the 1001st; every row at or before its time is then deleted, so with
                // 1005 rows the 5 oldest are removed.
                List<LogRecord> extraRecords = queryRecordsPage(null, 1000, 1);
                if(extraRecords != null && !extraRecords.isEmpty()){
                    long extraTime = extraRecords.get(0).time;
                    deleteRows(getTableName(), "ct" + " <= " + extraTime);
                    insertedCount = 1000;
                }
            }
        }
        return insertedCount;
    }

    protected ContentValues toContentValues(int type, long time, String content){
        ContentValues values = new ContentValues();
        values.put("ct", time);
        values.put("cc", content);
        values.put("cp", type);
        return values;
    }

    /**
     * Returns -1 if the database is closed or the query throws, and 0 if the cursor has no row or
     * column.
     */
    private int countRows(String table, String whereClause){
        int logCount = -1;
        if(isDatabaseOpen()) {
            try {
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("select count(*) from ");
                sqlBuilder.append(table);
                if (whereClause != null) {
                    sqlBuilder.append(" where ");
                    sqlBuilder.append(whereClause);
                }
                Cursor cursor = db.rawQuery(sqlBuilder.toString(), null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int count = 0;
                    if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                        count = cursor.getInt(0);
                    }
                    cursor.close();
                    logCount = count;
                }
            } catch (Exception ex) {
            }
        }
        return logCount;
    }

    @Override
    public final int countBlob(){
        String whereClause = "cp = 16";
        return countRows(getTableName(), whereClause);
    }

    /**
     * Writes with upsert behaviour keyed on type and timestamp: existing rows with the same cp and
     * ct are overwritten first, and only when none match is a new row inserted, giving 1 on
     * success or -1 on failure.
     */
    @Override
    public final int insert(int type, String buffer, long timestamp){
        ContentValues values = toContentValues(type, timestamp, buffer);
        String whereClause = "cp = " + type + " AND ct = " + timestamp;
        if(isDatabaseOpen()) {
            try {
                int affected = db.update(getTableName(), values, whereClause, null);
                if (affected == 0) {
                    affected = db.insert(getTableName(), null, values) == -1 ? -1 : 1;
                }
                return affected;
            } catch (Exception ex) {
            }
        }
        return -1;
    }

    /**
     * Returns null when the database is closed, the result is empty or the query throws; rows
     * whose readContent yields null are left out of the list.
     */
    private ArrayList<String> queryContents(String table,String selection, String sort, String limit){
        if(isDatabaseOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.query(table, null, selection, null, null, null, sort, limit);
                if (cursor != null && cursor.moveToFirst()) {
                    ArrayList<String> contentArray = new ArrayList<String>();
                    int contentIndex = cursor.getColumnIndexOrThrow("cc");
                    int timeIndex = cursor.getColumnIndexOrThrow("ct");
                    do {
                        String content = readContent(cursor, timeIndex, contentIndex);
                        if(content != null){
                            contentArray.add(content);
                        }
                    }while(cursor.moveToNext());
                    return contentArray;
                }
            } catch (Exception ex) {
            } finally {
                if(cursor != null) cursor.close();
            }
        }
        return null;
    }

    /**
     * Follows the same null rules as queryContents, and also reads cp and ct into each record.
     */
    private ArrayList<LogRecord> queryRecords(String table,String selection, String sort, String limit){
        if(isDatabaseOpen()) {
            Cursor cursor = null;
            try {
                cursor = db.query(table, null, selection, null, null, null, sort, limit);
                if (cursor != null && cursor.moveToFirst()) {
                    ArrayList<LogRecord> logRecords = new ArrayList<LogRecord>();
                    int contentIndex = cursor.getColumnIndexOrThrow("cc");
                    int timeIndex = cursor.getColumnIndexOrThrow("ct");
                    int categoryIndex = cursor.getColumnIndexOrThrow("cp");
                    do{
                        String content = readContent(cursor, timeIndex, contentIndex);
                        if(content != null){
                            long time = cursor.getLong(timeIndex);
                            LogRecord record = LogRecord.create(cursor.getInt(categoryIndex), content, time);
                            logRecords.add(record);
                        }
                    }while(cursor.moveToNext());
                    return logRecords;
                }
            } catch (Exception ex) {
            } finally {
                if(cursor != null) cursor.close();
            }
        }
        return null;
    }

    /**
     * The base version returns the stored text unchanged; the time index is passed so that
     * overriding versions can use it.
     */
    protected String readContent(Cursor cursor, int timeIndex, int contentIndex){
        return cursor.getString(contentIndex);
    }

    /**
     * Returns the newest rows of one type first; a count of zero or less removes the limit.
     */
    @Override
    public final List<String> queryContents(int type, int count){
        String whereClause = "cp = " + type;
        return queryContents(getTableName(), whereClause, "ct" + " DESC", limitClause(0, count));
    }

    /**
     * Returns null for null or empty types, which also keeps appendCategoryIn from trimming the
     * opening bracket of an empty list.
     */
    @Override
    public final List<LogRecord> queryRecords(int[] types, int count){
        List<LogRecord> records = null;
        if(types != null && types.length != 0){
            StringBuilder condition = new StringBuilder();
            appendCategoryIn(condition, types);
            records = queryRecordsPage(condition.toString(), 0, count);
        }
        return records;
    }

    private static void appendCategoryIn(StringBuilder condition, int[] types){
        condition.append("cp")
                .append(" IN ")
                .append(" ( ");
        for(int type : types){
            condition.append(type);
            condition.append(", ");
        }
        int length = condition.length();
        // Removes the trailing ", " left by the loop, so {5} becomes "cp IN  ( 5 ) ".
        condition.delete(length - 2, length);
        condition.append(" ) ");
    }

    private List<LogRecord> queryRecordsPage(String selection, int offset, int count){
        return queryRecords(getTableName(),selection, "ct" + " DESC", limitClause(offset, count));
    }

    /**
     * Produces SQLite's "offset, count" LIMIT form, e.g. (1000, 1) gives "1000, 1" and (0, 20)
     * gives "20"; null means no limit.
     */
    private static String limitClause(final int offset, final int count){
        if(count <= 0){
            return null;
        }
        if(offset != 0){
            return offset + ", " + count;
        }
        return String.valueOf(count);
    }
}

/*
 * Keeps a local permission table that ships as the asset config/permission.db and is copied into
 * the app's databases directory before use. prepareDatabase must run first: it records the data
 * directory, copies the bundled file unless a copy exists and the stored version marker equals
 * NEW_DB_VERSION, then opens the database. Query, insert and update each reopen through the
 * inherited helper under one shared lock. toValues and fromCursor map PermissionInfo fields to and
 * from the seven columns by name.
 */
package com.iflytek.common.lib.permission.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.iflytek.common.util.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 权限本地数据库
 */
final class PermissionDatabase extends BaseDao {
    /** 权限表名 */
    private static final String TABLE_NAME_PERMISSION = "permission";

    /** 应用id */
    private static final String COLUMN_APP_ID = "appid";
    /** 应用名称 */
    private static final String COLUMN_APP_NAME = "appname";
    /** 应用包名 */
    private static final String COLUMN_PACKAGE_NAME = "pkgname";
    /** 应用标识 */
    private static final String COLUMN_APP_KEY = "appkey";
    /** 应用版本 */
    private static final String COLUMN_VERSION = "version";
    /** 应用优先级 */
    private static final String COLUMN_PRIORITY = "priority";
    /** 权限信息 */
    private static final String COLUMN_INFO = "info";

    /** 读写数据同步锁 */
    private Object lock = new Object();

    /** 应用数据目录 */
    private String dataDir;

    /**
     * One name serves three places: the asset under config/, the copy in the databases directory,
     * and the name passed to the base class.
     */
    static final String DATABASE_NAME = "permission.db";

    public PermissionDatabase(Context context) {
        super(context, DATABASE_NAME);
    }

    /**
     * 准备数据库
     */
    public final void prepareDatabase() {
        // dataDir must be set before copyDatabase runs, because the target path is built from it;
        // until then it stays null.
        dataDir = this.context.getApplicationInfo().dataDir;
        // The copy runs before open so the file is already in place when the database is opened.
        copyDatabase(this.context);
        open(this.context);
    }

    /**
     * Replaces databases/permission.db with the bundled asset when the file is absent or the
     * stored version differs. Failures are logged, not thrown, so prepareDatabase still goes on to
     * open whatever file is present.
     */
    private void copyDatabase(Context context) {
        if (context == null) {
            if (DebugLog.isDebugging()) {
                DebugLog.warn("PermissionDatabase", "copyDataBase context is empty");
            }
            return;
        }

        // Example: with dataDir D this yields the directory D/databases/ and the file
        // D/databases/permission.db.
        String databaseDirPath = dataDir + "/databases/";
        File databaseDir = new File(databaseDirPath);
        if (!databaseDir.exists()) {
            // The mkdirs result is not checked; if the directory cannot be made, createNewFile
            // below throws IOException and the catch logs it.
            databaseDir.mkdirs();
        }
        String databaseFilePath = databaseDirPath + DATABASE_NAME;
        File databaseFile = new File(databaseFilePath);

        // 检查是否需要拷贝数据库
        if (databaseFile.exists()
                && PermissionSettings.getInstance(context)
                        .getSettingInt(PermissionSettings.KEY_DB_VERSION) == PermissionSettings.NEW_DB_VERSION) {
            // The version is recorded only after a complete copy, so a failed copy is retried.
            return;
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // The asset is opened before the old file is deleted, so a missing asset throws here
            // and leaves the existing database untouched.
            inputStream = context.getAssets().open("config/" + DATABASE_NAME);

            if (databaseFile.exists()) {
                databaseFile.delete();
            }
            databaseFile.createNewFile();
            outputStream = new FileOutputStream(databaseFile);
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8 KB chunks and writes only the bytes actually read, so the last partial
            // chunk is not padded.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            PermissionSettings.getInstance(context).markDbVersion(
                    PermissionSettings.KEY_DB_VERSION);
        } catch (IOException e) {
            if (DebugLog.isDebugging()) {
                DebugLog.error("PermissionDatabase", "", e);
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing the output stream still
            // lets the input stream be closed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.error("PermissionDatabase", "copyDataBase | close fileOutputStream error", e);
                    }
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.error("PermissionDatabase", "copyDataBase | close inputStream error", e);
                    }
                }
            }
        }
    }

    /**
     * 查询全部权限
     * 
     * @return 权限列表
     */
    public final List<PermissionInfo> queryAll() {
        // All table access in this class holds this lock and reopens through the base class, so
        // query, insert and update never overlap with one another.
        synchronized (lock) {
            open(this.context);
            return query(TABLE_NAME_PERMISSION);
        }
    }

    /**
     * 更新权限
     * 
     * @param info 权限信息
     * @return 更新结果
     */
    public final int updatePermission(PermissionInfo info) {
        // Null input returns -1 without touching the database; otherwise the result is whatever
        // the base update returns.
        if (info == null) {
            DebugLog.warn("PermissionDatabase", "update data is null");
            return -1;
        }
        synchronized (lock) {
            // Rows are selected by appkey, and the key is bound through the ? placeholder rather
            // than concatenated into the clause.
            String where = COLUMN_APP_KEY + " = ?";
            String[] whereArgs = new String[] { info.getAppKey() };

            open(this.context);
            return update(info, where, whereArgs, TABLE_NAME_PERMISSION);
        }
    }

    /**
     * 新增权限
     * 
     * @param info 权限信息
     * @return 插入结果
     */
    public final int insertPermission(PermissionInfo info) {
        if (info == null) {
            if (DebugLog.isDebugging()) {
                DebugLog.warn("PermissionDatabase", "insert permission info is empty");
            }
            return -1;
        }
        synchronized (lock) {
            open(this.context);
            // The base insert result is a long, narrowed to int here; -1 is also returned above
            // for null input.
            return (int) insert(info, TABLE_NAME_PERMISSION);
        }
    }

    /**
     * Puts each PermissionInfo field under its column and returns null for null input; any other
     * argument type fails the cast with ClassCastException.
     */
    @Override
    protected final ContentValues toValues(Object obj) {
        ContentValues newContentValues = null;
        PermissionInfo info = (PermissionInfo) obj;
        if (info != null) {
            newContentValues = new ContentValues();
            newContentValues.put(COLUMN_APP_ID, info.getAppId());
            newContentValues.put(COLUMN_APP_NAME, info.getAppName());
            newContentValues.put(COLUMN_PACKAGE_NAME, info.getPkgName());
            newContentValues.put(COLUMN_APP_KEY, info.getAppKey());
            newContentValues.put(COLUMN_VERSION, info.getVersion());
            newContentValues.put(COLUMN_PRIORITY, info.getPriority());
            newContentValues.put(COLUMN_INFO, info.getInfo());
        }
        return newContentValues;
    }

    /**
     * Builds a PermissionInfo from the cursor's current row and returns null for a null cursor.
     * Columns are looked up by name, so their order in the table does not matter;
     * getColumnIndexOrThrow throws IllegalArgumentException if one is missing.
     */
    @Override
    protected final Object fromCursor(Cursor cursor) {
        PermissionInfo info = null;
        if (cursor != null) {
            info = new PermissionInfo();
            info.setAppId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_ID)));
            info.setAppName(cursor.getString(cursor
                    .getColumnIndexOrThrow(COLUMN_APP_NAME)));
            info.setPkgName(cursor.getString(cursor
                    .getColumnIndexOrThrow(COLUMN_PACKAGE_NAME)));
            info.setAppKey(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_APP_KEY)));
            info.setVersion(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_VERSION)));
            // priority is the only integer column; the others are read as strings.
            info.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PRIORITY)));
            info.setInfo(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_INFO)));
        }
        return info;
    }

}

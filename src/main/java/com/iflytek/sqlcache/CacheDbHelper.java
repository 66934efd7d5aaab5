package com.iflytek.sqlcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.db.core.DatabaseInfo;

/**
 * Opens the database named and versioned by DatabaseInfo. A version change either way runs
 * migrate, so a downgrade reconciles the schema instead of failing.
 */
final class CacheDbHelper extends SQLiteOpenHelper {
	private DatabaseInfo config;

	CacheDbHelper(Context paramContext, DatabaseInfo paramDatabaseInfo) {
		super(paramContext, paramDatabaseInfo.getName(), null, paramDatabaseInfo.getVersion());
		this.config = paramDatabaseInfo;
	}

	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		// Creates every database-supported table; a failed create is not reported here.
		TableSchema.tablesExist(paramSQLiteDatabase, this.config);
	}

	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
		TableSchema.migrate(paramSQLiteDatabase, this.config);
	}

	public final void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
		TableSchema.migrate(paramSQLiteDatabase, this.config);
	}
}

/*
 * Opens the SQLite file named and versioned by the DatabaseInfo. On first open it creates every
 * configured table, and whenever the stored version differs, up or down, it reconciles the schema
 * with the configuration.
 */
package com.iflytek.sqlcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.db.core.DatabaseInfo;

final class CacheDbHelper extends SQLiteOpenHelper {
	private DatabaseInfo config;

	CacheDbHelper(Context context, DatabaseInfo config) {
		super(context, config.getName(), null, config.getVersion());
		this.config = config;
	}

	public final void onCreate(SQLiteDatabase db) {
		// Runs a create statement for each database-backed table in the configuration.
		TableSchema.tablesExist(db, this.config);
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers are not used: migration always compares the stored tables with the
		// current configuration.
		TableSchema.migrate(db, this.config);
	}

	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TableSchema.migrate(db, this.config);
	}
}

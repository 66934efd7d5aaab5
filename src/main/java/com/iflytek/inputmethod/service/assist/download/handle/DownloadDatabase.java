/*
 * Builds the download task database with version 1, one registered table for TaskDao and
 * single-thread use, then passes the built configuration to the inherited init.
 */
package com.iflytek.inputmethod.service.assist.download.handle;

import android.content.Context;

import com.iflytek.db.core.DatabaseBuilder;
import com.iflytek.db.core.DatabaseManager;

public final class DownloadDatabase extends DatabaseManager {
    public DownloadDatabase(Context context) {
        DatabaseBuilder builder = new DatabaseBuilder();
        DatabaseBuilder configured = builder.setName("donwload_task.db").setVersion(1).registerTable(TaskDao.class, 0, 0).useSingleThread();
        init(context, configured.build());
    }
}

package com.iflytek.inputmethod.service.assist.download.handle;

import android.content.Context;

import com.iflytek.base.db.core.DatabaseConfigBuilder;
import com.iflytek.db.core.DatabaseManager;

public final class DownloadDatabase extends DatabaseManager {
    public DownloadDatabase(Context context) {
        DatabaseConfigBuilder builder = new DatabaseConfigBuilder();
        // The file name is used as written; changing it would open a new, empty database file.
        DatabaseConfigBuilder configured = builder.setName("donwload_task.db").setVersion(1).registerTable(TaskDao.class, 0, 0).useSingleThread();
        init(context, configured.build());
    }
}

/*
 * Wires a built DatabaseInfo into a running database once. It creates the data store, the SQLite
 * cache and a DelayedTask executor, then hands all three to every registered Dao so their tasks
 * share them.
 */
package com.iflytek.db.core;

import android.content.Context;

import com.iflytek.sqlcache.SqliteDbCache;
import com.iflytek.data.db.memory.DataStore;
import com.iflytek.data.db.task.DelayedTask;
import com.iflytek.data.db.task.OpenTask;
import com.iflytek.data.db.task.ResetTask;

import java.util.HashMap;

/**
 * 数据库管理对象，用来注册并存储数据库表的映射
 */
public abstract class DatabaseManager {

    private volatile boolean initialized;

    private DelayedTask taskExecutor;

    private DatabaseInfo config;

    public final void init(Context context, DatabaseInfo config) {
        // Later calls do nothing, even when given a different config.
        if (!initialized) {
            DataStore dataSource = new DataStore(config);
            SqliteDbCache cacheHelper = new SqliteDbCache(context, config);

            final OpenTask openTask = new OpenTask(dataSource, cacheHelper);
            final ResetTask resetTask = new ResetTask(dataSource, cacheHelper);
            // The executor receives the configured timeout together with an open task and a reset
            // task over the same store and cache.
            DelayedTask executor = new DelayedTask(config.getTimeout(), openTask, resetTask);

            final HashMap<String, Dao<? extends BaseEntity>> daos = config.getDaos();
            for (Dao dao : daos.values()) {
                dao.setTaskExecutor(executor);
                dao.init(dataSource, cacheHelper);
            }

            this.taskExecutor = executor;
            this.config = config;
            initialized = true;
        }
    }

    /**
	 * 获取子类
	 */
    public final <T extends Dao<? extends BaseEntity>> T getDao(Class<T> clazz) {
        // Returns null before init; afterwards it returns the Dao instance created at
        // registration.
        return initialized ? this.config.getDao(clazz) : null;
    }
}

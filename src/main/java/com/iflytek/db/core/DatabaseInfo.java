/*
 * Holds the settings that DatabaseBuilder fills in directly through package access: name, version,
 * cache size, timeout, thread count, and the maps of table configs and Dao instances.
 */
package com.iflytek.db.core;

import java.util.Collection;
import java.util.HashMap;

/**
 * 数据库配置信息
 */
public final class DatabaseInfo {

    int version;

    String name;

    int cacheSize;

    long timeout;

    /**
     * 线程个数，默认为5
     */
    int threadCount;

    /**
     * 存储的数据表信息 className -- tableInfo
     */
    HashMap<String, TableConfig> tables;

    /**
     * 存储的数据操作对象 daoClassName -- dao
     */
    HashMap<String, Dao<?>> daos;

    DatabaseInfo() {

    }

    public final int getVersion() {
        return version;
    }

    public final int getCacheSize() {
        return cacheSize;
    }

    public final String getName() {
        return name;
    }

    public final int getThreadCount() {
        return threadCount;
    }

    public final long getTimeout() {
        return timeout;
    }

    public final TableConfig getTable(String className) {
        return tables.get(className);
    }

    public final Collection<TableConfig> getTables() {
        return tables.values();
    }

    /**
     * 获取子类
     */
    final <T extends Dao<? extends BaseEntity>> T getDao(Class<T> clazz) {
        // Looks up by the Dao class's full name, as registered; an unregistered class yields null.
        return (T) daos.get(clazz.getName());
    }

    final HashMap<String, Dao<? extends BaseEntity>> getDaos() {
        // Returns the same map under a wider generic type, not a copy, so changes to it show
        // through.
        return (HashMap<String, Dao<? extends BaseEntity>>) (HashMap<?, ?>) daos;
    }


}

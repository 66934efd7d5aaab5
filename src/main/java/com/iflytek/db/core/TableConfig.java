/*
 * Per-entity mapping that TableConfigBuilder fills through package access: table and class names,
 * size limits, cache type and version, the column map, and two derived flags saying whether memory
 * or database caching applies. DatabaseInfo stores one per entity class name.
 */
package com.iflytek.db.core;

import java.util.HashMap;

/**
 * 表格配置信息，是数据和对象的一种映射
 */
public final class TableConfig {

    /**
     * 表名
     */
    String tableName;

    /**
     * 数据类的名称
     */
    String className;

    /**
     * Filled by the builder with the name of the class passed to setTableClass.
     */
    String primaryKeyName;

    /**
     * 当前对应支持缓存的最大数
     */
    int maxSize;

    /**
     * 内存中初始化的字段值
     */
    int initialSize;

    /**
     * 非主键字段
     */
    String[] memoryColumns;

    /**
     * 索引字段
     */
    String[] databaseColumns;

    /**
     * 表中包含的字段信息
     */
    HashMap<String, ColumnInfo> columnMap;

    /**
     * 版本号
     */
    int version;

    /**
     * 缓存方式
     */
    int cacheType;

    /**
     * 当前表是否支持内存缓存
     */
    boolean memorySupported;

    /**
     * 当前表是否支持数据库本地缓存
     */
    boolean databaseSupported;

    TableConfig() {
    }

    public final boolean isMemorySupported() {
        return memorySupported;
    }

    public final boolean isDatabaseSupported() {
        return databaseSupported;
    }

    public final String getClassName() {
        return className;
    }

    public final String getTableName() {
        return tableName;
    }

    public final int getMaxSize() {
        return maxSize;
    }

    public final int getInitialSize() {
        return initialSize;
    }

    public final String[] getMemoryColumns() {
        return memoryColumns;
    }

    public final String[] getDatabaseColumns() {
        return databaseColumns;
    }

    public final ColumnInfo getColumn(String name) {
        // Returns null when the entity had no fields or the name is unknown; keys are column
        // names, not Java field names.
        return this.columnMap == null ? null : this.columnMap.get(name);
    }

    public final int getCacheType() {
        return cacheType;
    }

    public final int getVersion() {
        return version;
    }
}

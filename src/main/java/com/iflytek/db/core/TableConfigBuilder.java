/*
 * Builds a TableConfig for one entity class by reflection. It clamps cache type and version, reads
 * DbTable for the table name and sizes, walks the class and all its superclasses for DbField
 * fields, and derives the column lists and the two support flags. A config that supports neither
 * memory nor database caching is rejected with CacheException.
 */
package com.iflytek.db.core;

import android.text.TextUtils;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.data.db.exception.CacheException;
import com.iflytek.data.db.util.DbUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;

final class TableConfigBuilder {

    private int cacheType;

    private int version;

    private String tableName;

    private Class<?> entityClass;

    public TableConfigBuilder(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    public final TableConfigBuilder setCacheType(int cacheType) {
        this.cacheType = cacheType;
        return this;
    }

    public final TableConfigBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public final TableConfigBuilder setTableClass(Class<?> tableClass) {
        // Only the class name is kept, and it later becomes primaryKeyName.
        this.tableName = tableClass.getName();
        return this;
    }

    public final TableConfig build() {
        TableConfig config = new TableConfig();

        // 缓存方式仅允许 -2 到 1，其余取 0
        if (this.cacheType < -2 || this.cacheType > 1) {
            config.cacheType = 0;
        } else {
            config.cacheType = this.cacheType;
        }

        if (this.version < 0) {
            config.version = 0;
        } else {
            config.version = this.version;
        }

        // 将类型设置为表的类名称
        config.className = this.entityClass.getName();
        // Without DbTable, tableName stays null and both sizes stay 0, which later disables
        // database support.
        DbTable annotationTable = this.entityClass.getAnnotation(DbTable.class);
        if (null != annotationTable) {
            config.tableName = annotationTable.name();
            config.maxSize = annotationTable.maxSize();
            config.initialSize = annotationTable.initialSize();
        }

        Class clazz = this.entityClass;
        ArrayList<Field> fields = new ArrayList<Field>();
        // Subclass fields are collected first, then each superclass up to Object, so BaseEntity's
        // id column is included.
        do {
            Field[] fieldArray = clazz.getDeclaredFields();
            for (Field field : fieldArray) {
                fields.add(field);
            }
            clazz = clazz.getSuperclass();
        } while (null != clazz);
        if (!DbUtils.isEmpty(fields)) {
            ArrayList<String> memoryColumns = new ArrayList<String>();
            PriorityQueue<String> databaseColumns = new PriorityQueue<String>();
            config.columnMap = new HashMap<String, ColumnInfo>();
            for (Field field : fields) {
                DbField dbField = field.getAnnotation(DbField.class);
                if (null != dbField) {
                    // An unsupported field type throws here and aborts the whole build.
                    ColumnInfo columnInfo = new ColumnInfo(dbField, field.getName(), field.getType());
                    String columnName = columnInfo.getName();
                    // A column with an empty name is skipped entirely. With a duplicate name, the
                    // later field, from a superclass, replaces the map entry, but the name may
                    // appear twice in the lists.
                    if (!TextUtils.isEmpty(columnName)) {
                        config.columnMap.put(columnName, columnInfo);

                        if (!columnInfo.isPrimaryKey()) {
                            memoryColumns.add(columnName);
                        }

                        if(columnInfo.isIndexed()) {
                            databaseColumns.add(columnName);
                        }

                    }
                }
            }
            // Non-key columns are exported only when the table has a name, which ties
            // memoryColumns to DbTable being present.
            if (!memoryColumns.isEmpty() && config.tableName != null) {
                config.memoryColumns = memoryColumns.toArray(new String[0]);
            }
            if (!databaseColumns.isEmpty()) {
                config.databaseColumns = databaseColumns.toArray(new String[0]);
            }
        }


        // 是否支持数据库缓存
        config.databaseSupported = config.tableName != null && config.memoryColumns != null;
        // 是否支持内存缓存
        config.memorySupported = version == 2 || config.databaseColumns != null;

        config.primaryKeyName = tableName;

        // The flags above use the builder's raw version, not the clamped one. databaseSupported
        // needs a table name and non-key columns, while memorySupported needs version 2 or any
        // indexed column; an entity without DbTable or indexed fields, at version 1, gets neither
        // and throws.
        if (config.databaseSupported || config.memorySupported) {
            return config;
        }

        throw new CacheException("neither support memery cache nor support database cache");
    }



}

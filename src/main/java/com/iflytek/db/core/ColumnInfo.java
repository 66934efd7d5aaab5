/*
 * Describes one annotated entity field as a table column. It copies the column name and flags from
 * DbField and maps the Java field type to an SQL type string, rejecting any type it does not know.
 * TableConfigBuilder creates one per annotated field and stores it under its column name.
 */
package com.iflytek.db.core;

import com.iflytek.db.annotation.DbField;
import com.iflytek.data.db.exception.CacheException;

import java.util.Locale;

/**
 * 表字段集合
 */
public final class ColumnInfo {

    private boolean primaryKey;

    private boolean indexed;

    private String name;

    private String sqlType;

    private String fieldName;

    public ColumnInfo(DbField field, String fieldName, Class<?> clazz) {
        this.name = field.name();
        this.primaryKey = field.primaryKey();
        this.indexed = field.indexed();
        this.fieldName = fieldName;
        // Types are matched by Class.getName(), so primitives appear as int, long and so on, and a
        // byte array appears as [B.
        final String name = clazz.getName();
        if (name.equals("int")
                || name.equals("java.lang.Integer")) {
            sqlType = "INTEGER";
        } else if (name.equals("long") || name.equals("java.lang.Long")) {
            sqlType = "LONG";
        } else if (name.equals("short")
                || name.equals("java.lang.Short")) {
            sqlType = "INTEGER";
        } else if (name.equals("java.util.Date")) {
            // Short, Date and boolean fields all get the same INTEGER type as int.
            sqlType = "INTEGER";
        } else if (name.equals("float") || name.equals("java.lang.Float")) {
            sqlType = "REAL";
        } else if (name.equals("double") || name.equals("java.lang.Double")) {
            sqlType = "REAL";
        } else if (name.equals("boolean")
                || name.equals("java.lang.Boolean")) {
            sqlType = "INTEGER";
        } else if (name.equals("char") || name.equals("java.lang.Character")) {
            sqlType = "TEXT";
        } else if (name.equals("java.lang.String")) {
            sqlType = "TEXT";
        }else if (name.equals("[B")) {
			sqlType = "BOLB";
        } else {
            // Any other type, such as byte, Byte or a List, fails construction, and that aborts
            // building the whole table config.
            throw new CacheException(String.format(Locale.CHINA,
                    "not support cache data field tyep : %s", name));
        }
    }

    public final boolean isPrimaryKey() {
        return primaryKey;
    }

    public final boolean isIndexed() {
        return indexed;
    }

    public final String getName() {
        return name;
    }

    public final String getFieldName() {
        return fieldName;
    }

    public final String getSqlType() {
        return sqlType;
    }
}

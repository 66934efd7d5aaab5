/*
 * Marks an entity field as a stored column: it gives the column name and flags for primary key and
 * index, and is kept at runtime so TableConfigBuilder can read it by reflection.
 */
package com.iflytek.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注释字段为一个columnInfo
 */
@Inherited
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DbField {

    String name(); // 此字段在数据库所对应的字段名称

    boolean primaryKey() default false; // 是否为主键

    boolean indexed() default false; // 是否添加索引字段
}

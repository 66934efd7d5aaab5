package com.iflytek.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 修饰缓存数据类，sql cache 仅支持修饰的类进行
 * 缓存与获取
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DbTable {

    /**
     * 例如 db_user_table_name
     *
     * @return 取出对应的表名
     */
    String name();

    /**
     * @return 当前支持缓存的最大数据数
     */
    int maxSize() default 500;

    /**
     * @return 内存初始化大小
     */
    int initialSize() default 100;
}

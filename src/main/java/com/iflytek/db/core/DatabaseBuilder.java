package com.iflytek.db.core;

import com.iflytek.data.db.exception.CacheException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

public final class DatabaseBuilder {

    /**
     * 数据库版本号
     */
    private int version;

    /**
     * 数据库名称
     */
    private String name;

    private int cacheSize = 100;


    /**
     * Default timeout of 60000, handed to DelayedTask through DatabaseInfo.
     */
    private long timeout = 60000;

    private int threadCount = 5;

    /**
     * 存储的数据表信息 className -- tableInfo
     */
    private HashMap<String, TableConfig> tables = new HashMap<String, TableConfig>();

    private HashMap<String, Dao<? extends BaseEntity>> daos = new HashMap<String, Dao<? extends BaseEntity>>();

    /**
     * 使用单线程进行数据库操作
     */
    public final DatabaseBuilder useSingleThread() {
        this.threadCount = 1;
        return this;
    }


    public final DatabaseBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public final DatabaseBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 对需要缓存的数据表进行注册
     *
     * @param clazz     需要操作改数据表的子类
     * @param cacheType 当前表的缓存方式
     * @param version   数据表版本
     */
    public final DatabaseBuilder registerTable(Class<? extends Dao<?>> clazz, int cacheType, int version) {
        try {
            // The Dao subclass must directly extend a parameterised type, whose first type
            // argument is the entity class. Otherwise a CacheException is thrown and nothing is
            // registered.
            final Type superClass = clazz.getGenericSuperclass();
            final Class<?> tableClass = (Class<?>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            final TableConfig tableConfig = new TableConfigBuilder(tableClass)
                    .setCacheType(cacheType)
                    .setVersion(version)
                    .setTableClass(clazz).build();
            // The Dao is instantiated before the table is recorded, so a newInstance failure
            // leaves no table without a Dao.
            final Dao<?> dao = clazz.newInstance();
            this.tables.put(tableConfig.getClassName(), tableConfig);

            // Registering the same Dao class again replaces the earlier entry.
            this.daos.put(clazz.getName(), dao);
        } catch (InstantiationException e) {
            throw new CacheException("cannot register dao " + clazz.getName() + ": " + e);
        } catch (IllegalAccessException e) {
            throw new CacheException("cannot register dao " + clazz.getName() + ": " + e);
        }catch (Exception e) {
            throw new CacheException("cannot register dao " + clazz.getName() + ": " + e);
        }

        return this;
    }

    /**
     * 创建一个配置信息类
     *
     * @return 数据库配置信息
     */
    public final DatabaseInfo build() {
        // At least one table must have registered.
        if (this.tables.isEmpty()) {
            throw new CacheException("not set cache_support data");
        }
        
        DatabaseInfo config = new DatabaseInfo();
        config.name = this.name;
        config.cacheSize = this.cacheSize;
        config.timeout = this.timeout;
        // The maps are handed over by reference, so later registrations change the built info.
        config.tables = this.tables;
        config.daos = (HashMap<String, Dao<?>>) (HashMap<?, ?>) this.daos;
        config.version = this.version;
        config.threadCount = this.threadCount;

        return config;
    }


}

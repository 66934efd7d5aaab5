/*
 * Base for processors that keep the ValueFactory handed to them, so subclasses can look up other
 * groups' values while building their result from a section map.
 */
package com.iflytek.common.cache.task;

import com.iflytek.common.config.callback.ValueFactory;

import java.util.HashMap;

/**
 * 一个支持创建到表现数据类型的简单任务基类。
 * <p>
 **/
public abstract class AbstractParsedTask<E> extends BaseTask<E> {
    // 用于获取其它资源值的工厂。
    protected ValueFactory config;

    /*
    * @see com.iflytek.common.cache.task.BaseTask#parseResult(java.util.HashMap, java.util.HashMap)
    */
    @Override
    public E parseResult(HashMap<String, String> nodes, HashMap<String, String> cache) {
        // Runs begin, then addEntry for each entry, then finish; the cache argument is not used.
        prepare();
        process(nodes);
        return finish();
    }

    @Override
    public final void setValueFactory(ValueFactory config) {
        // ConfigLoader and ConfigQueryHandler set this before calling parseResult, so subclass
        // code may use config inside addEntry or finish.
        this.config = config;
    }
    private synchronized void prepare() {
    }

    /*
    * @see com.iflytek.common.cache.task.BaseTask#begin()
    */
    @Override
    public abstract void begin();

    /*
    * @see com.iflytek.common.cache.task.BaseTask#addEntry(java.lang.String, java.lang.String)
    */
    @Override
    protected abstract boolean addEntry(String key, String value);

    /*
    * @see com.iflytek.common.cache.task.BaseTask#finish()
    */
    @Override
    protected abstract E finish();
}

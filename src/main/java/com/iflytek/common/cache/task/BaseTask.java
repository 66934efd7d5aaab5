/*
 * Turns a section's key-value map into one result object through three hooks called in order:
 * begin, addEntry for each entry, then finish.
 */
package com.iflytek.common.cache.task;

import com.iflytek.common.config.callback.ResultProcessor;
import com.iflytek.common.config.callback.ValueFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个处理解析完的Ini节点的简单任务类
 * <p>
 **/
public abstract class BaseTask<E> implements ResultProcessor<E> {
    
    @Override
    public E parseResult(HashMap<String, String> key, HashMap<String, String> extra) {
        // The extra map is ignored.
        process(key);
        return finish();
    }
    
    /**
     * Ignores the factory; AbstractParsedTask overrides this to keep it.
     */
    @Override
    public void setValueFactory(ValueFactory config) {
    }
    
    /**
     * 开始处理。
     * <p>
     * 重载该方法以在处理Entry之前完成一些准备工作。
     */
    protected abstract void begin();
    
    /**
     * 添加一个键值对进行处理
     * <p>
     *
     * @param key
     *        --键名
     * @param value
     *        --键值
     * @return 该对是否正确的被识别。
     */
    protected abstract boolean addEntry(String key, String value);
    
    /**
     * 完成处理，获得结果。
     * <p>
     *
     * @return 通常是处理完毕的对象。
     */
    protected abstract E finish();
    
    /**
     * 开始处理节点
     * <p>
     * 
     */
    protected void process(HashMap<String, String> nodes) {
        // begin runs even for a null or empty map, so finish then sees only the state begin set
        // up.
        begin();
        processEntries(nodes);
    }
    
    public final boolean processEntries(HashMap<String, String> nodes) {
        if (nodes != null && nodes.size() > 0) {
            // Entries arrive in HashMap order, so addEntry must not depend on key order; its
            // return value is discarded.
            for (Map.Entry<String, String> entry : nodes.entrySet()) {
                addEntry(entry.getKey(), entry.getValue());
            }
        }
        // Returns true whatever addEntry returned.
        return true;
    }
}

/*
 * Declares a key-value settings store with typed put and get methods for boolean, int, long and
 * string values, plus setFlag and clear.
 */
package com.iflytek.inputmethod.service.assist.store;

public interface SettingsStore
{
    /**
     * 保存boolean配置项
     */
    public boolean putBoolean(String sb, boolean flag);
    /**
     * 保存long配置项
     */
    public void putLong(String key, long l);
    /**
     * 保存int配置项
     */
    public void putInt(String key, int i);
    
    /**
     * 获取long值的配置项
     */
    public long getLong(String key);
    /**
     * 根据key获取保存的string结果
     */
    public String getStringValue(String key);
    
    /**
     * 保存string配置项
     */
    public void putString(String key, String value);
    /**
     * 根据key获取int值
     */
    public int getInt(String retryEventSuffix);

    public void setFlag(String key, boolean isNeedOverwriteSpeechPhoneticDate);


    public void clear();


    /**
     * Unlike getStringValue, getString takes no key.
     */
    public String getString();
}

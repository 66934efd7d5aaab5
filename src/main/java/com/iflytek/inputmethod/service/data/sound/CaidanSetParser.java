/*
 * Parses the "CAIDAN" section into a SoundEggConfig. Version is parsed as a float. CAIDAN_SET and
 * DEFAULT_CAIDAN_SET both list sub-section names, and each name is resolved through task 32 into a
 * SoundEggItem. Items from CAIDAN_SET are stored once per keyword, so one item can be reached
 * under several keys. Items from DEFAULT_CAIDAN_SET are added to a separate collection without
 * keys. Unresolved names are skipped, and unknown keys are accepted and ignored.
 */
package com.iflytek.inputmethod.service.data.sound;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggConfig;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: CaidanSetParser.java.
 * </p>
 * <p>
 * Description:彩蛋解析器
 * </p>
 */
public final class CaidanSetParser extends AbstractParsedTask {
    private SoundEggConfig caidanConfig;//彩蛋配置信息，包括配置版本和彩蛋列表

    @Override
    protected final Object finish() {
        return caidanConfig;
    }

    @Override
    public final void begin() {
        caidanConfig = new SoundEggConfig();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("Version")) { // 版本
            // Float.parseFloat throws on null or non-numeric text, which stops this entry; for
            // example, "2.5" gives 2.5f.
            caidanConfig.setMinVersion(Float.parseFloat(value));
        } else if (key.equalsIgnoreCase("CAIDAN_SET")) { // caidan序列
            final String[] fields = ValueParser.splitEscaped(value, ',');
            if (fields != null) {
                for (int i = 0; i < fields.length; i++) {
                    // Task 32 is registered by CaidanLoader as SoundEggItemParser.
                    Object item = config.getObject(32, fields[i]);// 32:SoundEggItemParser

                    if (item != null) {
                        SoundEggItem egg = (SoundEggItem) item;
                        String[] keys = egg.getKeywords();// 彩蛋的key。多个彩蛋存在相同的key值
                        if (keys != null && keys.length > 0) {
                            for (int j = 0; j < keys.length; j++) {
                                // An item with keywords {"a", "b"} is stored twice, as "a" → item
                                // and "b" → item. An item with no keywords is not stored at all.
                                caidanConfig.putItem(keys[j], egg);
                            }
                        }
                    }
                }
            }
        } else if (key.equalsIgnoreCase("DEFAULT_CAIDAN_SET")) {
            // default caidan set，默认的caidan序列
            final String[] fields = ValueParser.splitEscaped(value, ',');
            if (fields != null) {
                for (int i = 0; i < fields.length; i++) {
                    Object item = config.getObject(32, fields[i]);
                    if (item != null) {
                        SoundEggItem egg = (SoundEggItem) item;
                        // Default items are kept without keywords, in the order they are listed.
                        caidanConfig.addItem(egg);
                    }
                }
            }
        }
        // Every key is reported as handled.
        return true;
    }
}

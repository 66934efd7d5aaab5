/*
 * Parses one sound-egg section into a SoundEggItem. KEY is split on commas into the keywords, and
 * SRC is stored as the file name. Other keys are accepted and ignored, and CaidanSetParser picks
 * up the finished item through task 32.
 */
package com.iflytek.inputmethod.service.data.sound;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: SoundEggItemParser.java.
 * </p>
 * <p>
 * Description:单个彩蛋解析器
 * </p>
 */
public final class SoundEggItemParser extends BaseTask {
    private SoundEggItem soundEgg;//彩蛋映射

    @Override
    protected final Object finish() {
        return soundEgg;
    }

    @Override
    protected final void begin() {
        soundEgg = new SoundEggItem();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("KEY")) { // key
            // For example, "hi,hello" gives the keywords {"hi", "hello"}. The escaping rules of
            // splitEscaped decide how a literal comma is kept.
            soundEgg.setKeywords(ValueParser.splitEscaped(value, ','));
        } else if (key.equalsIgnoreCase("SRC")) { // 音频文件路径
            soundEgg.setFileName(value);
        }
        return true;
    }
}

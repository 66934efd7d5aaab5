/*
 * Parses one sound section into a SoundEggSegment. ID is a comma-separated list of integer frames,
 * and SRC is stored as the label. Other keys are accepted and ignored. SoundSetParser fetches
 * these sections through task 33 and indexes them by frame.
 */
package com.iflytek.inputmethod.service.data.sound;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggSegment;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: SoundItemParser.java.
 * </p>
 * <p>
 * Description:单个音频序列解析器
 * </p>
 */
public final class SoundItemParser extends BaseTask {
    private SoundEggSegment soundItem;

    @Override
    protected final Object finish() {
        return soundItem;
    }

    @Override
    protected final void begin() {
        soundItem = new SoundEggSegment();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("ID")) { // 帧
            // For example, "3,5" gives frames {3, 5}, and each one becomes a key in the sound
            // table.
            soundItem.setFrames(ValueParser.splitInts(value, ","));
        } else if (key.equalsIgnoreCase("SRC")) { // 音频文件路径
            soundItem.setLabel(value);
        }
        return true;
    }
}

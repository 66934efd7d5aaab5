/*
 * Parses the "SOUND" section into a SoundEggTable that maps frames to sound segments. SOUND_SET
 * lists segment section names. SEQUENCE_SOUND_SET lists integers that serve both as the playback
 * sequence and as segment section names. In both cases each segment resolves through task 33, and
 * the segment is stored once for every frame it declares. A frame claimed by more than one segment
 * goes to whatever putSegment does with the later one. Unknown keys and unresolved names are
 * ignored.
 */
package com.iflytek.inputmethod.service.data.sound;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggSegment;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggTable;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * <p>
 * Classname: SoundSetParser.java.
 * </p>
 * <p>
 * Description:音频序列文件解析器
 * </p>
 */
public final class SoundSetParser extends AbstractParsedTask {
    private SoundEggTable soundSet;

    @Override
    protected final Object finish() {
        return soundSet;
    }

    @Override
    public final void begin() {
        soundSet = new SoundEggTable();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("Version")) { // 版本
            // Throws on null or non-numeric text, just as in CaidanSetParser.
            soundSet.setVersion(Float.parseFloat(value));
        } else if (key.equalsIgnoreCase("SOUND_SET")) { // 音频序列
            final String[] fields = ValueParser.splitEscaped(value, ',');
            if (fields != null && fields.length > 0) {
                for (int i = 0; i < fields.length; i++) {
                    Object item = config.getObject(33, fields[i]); // SoundItemParser

                    if (item != null) {
                        SoundEggSegment itemRef = (SoundEggSegment) item;
                        int[] frames = itemRef.getFrames(); // 获取音频文件对应的帧

                        if (frames != null && frames.length > 0) {
                            for (int j = 0; j < frames.length; j++) {
                                // A segment with frames {2, 4} gives putSegment(2, seg) and
                                // putSegment(4, seg).
                                soundSet.putSegment(frames[j], itemRef); // <帧，音频文件>
                            }
                        }
                    }
                }
            }
        } else if (key.equalsIgnoreCase("SEQUENCE_SOUND_SET")) { // 序列音频
            final int[] fields = ValueParser.splitInts(value, ",");
            if (fields != null && fields.length > 0) {
                // The sequence is stored before any lookups, so it is kept even if none of its
                // sections resolve.
                soundSet.setSequence(fields);

                for (int i = 0; i < fields.length; i++) {
                    // Each integer becomes a section name; for example, 7 looks up section "7".
                    final Object item = config.getObject(33, Integer.toString(fields[i]));

                    if (item != null) {
                        final SoundEggSegment itemRef = (SoundEggSegment) item;
                        final int[] frames = itemRef.getFrames();
                        if (frames != null && frames.length > 0) {
                            for (int j = 0; j < frames.length; j++) {
                                soundSet.putSegment(frames[j], itemRef);
                            }
                        }
                    }
                }
            }
        }
        // Every key is reported as handled.
        return true;
    }
}

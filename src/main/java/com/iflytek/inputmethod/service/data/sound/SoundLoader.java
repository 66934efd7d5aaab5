/*
 * Loads the sound table from music/sound.ini under a directory set by setDirectory. The external
 * flag given there becomes the needsContext answer. loadSound resets all state, builds the file
 * path, points tasks 35 and 33 at it and requests the "SOUND" section. That section resolves its
 * segments through task 33.
 */
package com.iflytek.inputmethod.service.data.sound;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggTable;

import java.io.File;

/**
 * <p>
 * Classname: SoundLoader.java.
 * </p>
 * <p>
 * Description:音频加载器
 * </p>
 */
public final class SoundLoader extends ConfigLoader {
    private Context context;
    private String  path;
    private boolean fromDirectory;

    public SoundLoader(final Context context) {
        this.context = context;
    }

    public final void setDirectory(final String path, final boolean external) {
        fromDirectory = external;
        // Stored without a file name; loadSound appends "music/sound.ini" on every call.
        this.path = path;
    }

    @Override
    protected final void initialize() {
        this.registerTask(35, new SoundSetParser());
        this.registerTask(33, new SoundItemParser());
    }

    @Override
    protected final boolean needsContext() {
        return fromDirectory;
    }

    @Override
    protected final Context getContext() {
        return context;
    }

    /**
     * <p>
     * Description: 加载语音
     * </p>
    
     * @return SoundEggTable
     */
    public final SoundEggTable loadSound() {
        // Resetting first makes each call re-read the file.
        clearCache();
        clearMapCache();
        clearPaths();

        // For example, the directory "/data/skin" gives "/data/skin/music/sound.ini".
        final String sound = path + File.separator + "music" + File.separator + "sound.ini";
        addPath(35, sound);
        addPath(33, sound);

        // Tasks 35 and 33 must match the literals used in SoundSetParser.
        final Object item = getObject(35, "SOUND");
        return item != null ? (SoundEggTable) item : null;
    }
}

/*
 * Loads the sound-egg configuration from a caidan.ini file. The file is located in one of two
 * ways. setDirectory builds the file path inside a directory and lets the caller choose whether
 * context-based loading is used. loadPath takes a full file path and always turns context loading
 * off. loadCaidan resets all state, points tasks 34 and 32 at the file and requests the "CAIDAN"
 * section. That section then resolves its items through task 32.
 */
package com.iflytek.inputmethod.service.data.sound;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggConfig;

import java.io.File;

/**
 * <p>
 * Classname: CaidanLoader.java.
 * </p>
 * <p>
 * Description:彩蛋加载器
 * </p>
 */
public final class CaidanLoader extends ConfigLoader {
    private Context context;
    private String path = null;
    private boolean fromDirectory;

    public CaidanLoader(Context context) {
        this.context = context;
    }

    public final void setDirectory(final String path, final boolean external) {
        fromDirectory = external;
        // Builds, for example, "/data/skin" into "/data/skin/music/caidan.ini" with the platform
        // separator.
        this.path = path + File.separator + "music" + File.separator + "caidan.ini";
    }

    public final void loadPath(final String path) {
        fromDirectory = false;
        this.path = path;
    }

    @Override
    protected final void initialize() {
        registerTask(34, new CaidanSetParser());
        registerTask(32, new SoundEggItemParser());
    }

    @Override
    protected final boolean needsContext() {
        // Follows whichever of setDirectory or loadPath was called last.
        return fromDirectory;
    }

    /**
     * <p>
     * Description:加载彩蛋
     * </p>
    
     * @return SoundEggConfig
     */
    public final SoundEggConfig loadCaidan() {
        // Resetting before adding paths makes each call re-read the file instead of reusing cached
        // sections.
        clearCache();
        clearMapCache();
        clearPaths();

        addPath(34, path);
        addPath(32, path);

        // Tasks 34 and 32 must match the literals used in CaidanSetParser.
        Object item = getObject(34, "CAIDAN");

        return item != null ? (SoundEggConfig) item : null;
    }

    @Override
    protected final Context getContext() {
        return context;
    }
}

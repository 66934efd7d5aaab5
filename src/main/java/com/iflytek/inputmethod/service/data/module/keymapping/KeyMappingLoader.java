/*
 * Loads a keyboard remapping from one configuration path. initialize registers five parsers under
 * ids 0–4. loadPath points tasks 1–4 at the same file and requests the "Key_Mapping" section
 * through task 4. That section pulls in its sub-sections recursively: task 4 asks task 3, task 3
 * asks task 2, and task 2 asks task 1. Afterwards the caches and paths are cleared, so each call
 * parses its file from scratch. The loader also serves as its own ValueHolder value.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import android.content.Context;

import com.iflytek.common.cache.ConfigLoader;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;

/**
 * <p>
 * Classname: KeyMappingLoader.java.
 * </p>
 * <p>
 * Description:键盘重映射加载器
 * </p>
 */
public final class KeyMappingLoader extends ConfigLoader implements ValueHolder, KeyMappingProvider {
    private Context context;

    @Override
    public final Object getValue() {
        return this;
    }

    public KeyMappingLoader(final Context context) {
        this.context = context;
    }

    /**
     * The ids registered here are also hard-coded as literals inside the parsers (1, 2, 3).
     * Renumbering one side alone breaks the lookups.
     */
    @Override
    protected final void initialize() {
        registerTask(KeyMappingLoader.TASK_KEY_INFO, new KeyInfoParser());//单个键点击事件解析器
        registerTask(KeyMappingLoader.TASK_KEY_MODE, new KeyModeParser());//Key Modes解析器
        registerTask(KeyMappingLoader.TASK_KEY_MAP_STATUS, new KeyMapStatusParser());//单个键模式解析器
        registerTask(KeyMappingLoader.TASK_KEYBOARD_MAPPING, new KeyboardMappingParser());//Key Mapping解析器
        registerTask(KeyMappingLoader.TASK_RESOURCE_INFO, new ResourceInfoParser());//Keyboard Resource解析器

    }

    @Override
    protected final boolean needsContext() {
        return true;
    }

    /**
     * <p>
     * Description:获取单个设备再键盘映射基础上的真正映射关系
     * </p>
    
     */
    @Override
    public final KeyboardMapping loadPath(final String path) {
        // Clearing first keeps paths left over from an earlier call from being searched.
        clearPaths();
        addPath(KeyMappingLoader.TASK_KEY_INFO, path); //1
        addPath(KeyMappingLoader.TASK_KEY_MODE, path); //2
        addPath(KeyMappingLoader.TASK_KEY_MAP_STATUS, path); //3
        addPath(KeyMappingLoader.TASK_KEYBOARD_MAPPING, path); //4
        // Returns null-cast whatever task 4 produces for "Key_Mapping"; the cast fails if it is
        // another type.
        final KeyboardMapping mapping = (KeyboardMapping) getObject(KeyMappingLoader.TASK_KEYBOARD_MAPPING, "Key_Mapping");
        // Cached sections are dropped after each load, so a later call with another path does not
        // reuse objects from this file.
        clearCache();//清除缓存
        clearMapCache();
        clearPaths();
        return mapping;
    }

    @Override
    protected final Context getContext() {
        return context;
    }

    /**
     * Must stay equal to the literals used in KeyModeParser, KeyMapStatusParser and
     * KeyboardMappingParser.
     */
    private static final int TASK_KEY_INFO = 1;
    private static final int TASK_KEY_MODE = 2;
    private static final int TASK_KEY_MAP_STATUS = 3;
    private static final int TASK_KEYBOARD_MAPPING = 4;
    private static final int TASK_RESOURCE_INFO = 0;

    @Override
    public final void release2() {
        // 无需释放
    }
}

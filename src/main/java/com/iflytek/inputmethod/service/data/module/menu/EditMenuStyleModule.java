/*
 * Style module for the edit menu, reading its sections and tabs from menu/edit.ini.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

/**
 * 编辑候选区域的菜单操作
 * 
 */
public final class EditMenuStyleModule extends StyleModuleBase {

    public EditMenuStyleModule(Context context) {
        super(context);
    }

    /**
     * 获取配置文件名
     * 
     * @return String
     */
    @Override
    protected final String getConfigPath() {
        return "menu/edit.ini";
    }

    /**
     * 当配置文件有更新时调用这个函数进行更新配置
     */
    @Override
    public final void reload() {
        // Both caches are emptied so the next lookup parses the configuration file again.
        clearCache();
        clearMapCache();
    }
}

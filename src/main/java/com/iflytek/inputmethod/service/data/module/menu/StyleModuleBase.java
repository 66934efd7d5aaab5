/*
 * Base class for a per-menu configuration loader: a subclass names its ini file, and the base maps
 * task ids 1, 3, 4 and 5 to that file and registers the matching parsers. getSections reads the
 * CONTENT list of the DATA_CONTENT section, resolves each key through task 1 into a MenuSection
 * and indexes the results by section id.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.cache.ConfigLoader;

import java.util.HashMap;

/**
 * 功能的Module基类
 * 
 */
public abstract class StyleModuleBase extends ConfigLoader {

    private Context context;

    /**
     * 初始化基础信息
     */
    public StyleModuleBase(Context context) {
    	this.context = context;
    	// getConfigPath is called from the constructor, before any subclass fields are
    	// initialised, so implementations should return a constant, as EditMenuStyleModule does.
    	addPath(4, getConfigPath());
    	addPath(5, getConfigPath());
    	addPath(1, getConfigPath());
    	addPath(3, getConfigPath());
    }

    /**
     * 获取配置文件名
     * 
     * @return String
     */
    protected abstract String getConfigPath();

    /**
     * 获取按钮分组信息
     * 
     * @return SparseArray
     */
    public final SparseArray<MenuSection> getSections() {
        SparseArray<MenuSection> sections = null;
        HashMap<String, String> data = getValue(getConfigPath(), "DATA_CONTENT");
        
        if (data != null && !data.isEmpty()) {
            
            // 获取所有的分组信息
            String content = data.get("CONTENT");
            if (!TextUtils.isEmpty(content)) {
                String[] arrs = com.iflytek.common.util.basic.StringUtils.splitWithEscape(content, ',');
                if (arrs != null && arrs.length != 0) {
                    
                    // 循环获取分组信息
                    MenuSection temp;
                    for (String key : arrs) {
                        // Keys that do not resolve are skipped, and the array stays null when none
                        // resolve. For CONTENT "A,B" where both sections have TYPE 2, B replaces A
                        // under key 2.
                        temp = (MenuSection) getObject(1, key);
                        
                        if (temp != null) {
                            if (sections == null) {
                                sections = new SparseArray<MenuSection>();
                            }
                            
                            // 缓存数据
                            sections.put(temp.getId(), temp);
                        }
                    }
                }
            }
        }

        return sections;
    }

    @Override
    protected final Context getContext() {
        return context;
    }

    /**
     * 是否需要检测context
     */
    @Override
    protected final boolean needsContext() {
        return true;
    }

    @Override
    protected final void initialize() {
    	// Task 4 yields tab lists, 5 single tabs, 1 sections and 3 items; ContentListParser and
    	// MenuListParser look up keys in tasks 5 and 3, so these pairings must stay aligned.
    	registerTask(4, new ContentListParser());
    	registerTask(5, new TextItemParser());
    	registerTask(1, new MenuListParser());
    	registerTask(3, new LayoutItemParser());
    }

    /**
     * 当配置文件有更新时调用这个函数进行更新配置
     */
    public abstract void reload();
}

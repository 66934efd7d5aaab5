package com.iflytek.inputmethod.service.data.module.menu;

import java.util.ArrayList;

/**
 * tab按钮分组类
 * 
 */
public final class MenuSection {

    /**
     * The id is 0 until setId is called.
     */
    private int id; // 标识
    /**
     * Created on the first addItem, so getItems returns null for an empty section; check hasItems
     * first.
     */
    private ArrayList<MenuItemInfo> items; // 该类型下含有的图标数据

    /**
     * 设置分组的id
     *
     * @param type
     *            id
     */
    public final void setId(int type) {
        id = type;
    }

    /**
     * 当前分组是否存在
     *
     * @return 当前分组下已经添加了对象返回true 否者返回false
     */
    public final boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    /**
     * 获取分组id
     *
     * @return id
     */
    public final int getId() {
        return id;
    }

    /**
     * 为当前分组添加分组信息
     *
     * @param info
     *            分组信息
     */
    public final void addItem(MenuItemInfo info) {
        // Null and duplicate items are appended as given.
        if (items == null) {
        	items = new ArrayList<MenuItemInfo>();
        }
        items.add(info);
    }

    /**
     * 获取分组下存在的分组信息
     * 
     * @return MenuItemInfo
     */
    public final ArrayList<MenuItemInfo> getItems() {
        return items;
    }
}

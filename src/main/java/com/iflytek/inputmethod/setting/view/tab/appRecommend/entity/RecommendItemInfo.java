/*
 * Extends the base item record with a list position, a state, a name and a checked flag. The
 * two-argument constructor copies the base fields from an existing item, so a list can hold items
 * that also know their position.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend.entity;

import com.iflytek.inputmethod.service.assist.blc.entity.ItemInfo;

/**
 * 资源推荐中单项信息实体类，在基础单项信息之上增加序号、状态、名称等字段
 */
public class RecommendItemInfo extends ItemInfo {

    /**
     * 单项的当前状态
     */
    private int state;
    /**
     * 项的名称
     */
    private String name;
    /**
     * 是否处于选中状态
     */
    private boolean checked = false;
    /**
     * 单项在列表中的排列位置（序号）
     */
    private int index;

    /**
     * 空构造函数
     */
    public RecommendItemInfo() {
    }

    /**
     * 从基础单项信息中初始化
     *
     * @param itemInfo 基础单项信息
     * @param pos      单项的序号
     */
    public RecommendItemInfo(ItemInfo itemInfo, int pos) {
        // itemInfo must not be null, because its getters are called directly. Each base field is
        // copied through its inherited setter, so a field later added to ItemInfo is not carried
        // over unless it is copied here as well. state, name and checked keep their defaults of 0,
        // null and false.
        setItemRank(itemInfo.getItemRank());
        setItemExtra(itemInfo.getItemExtra());
        setItemCount(itemInfo.getItemCount());
        setItemId(itemInfo.getItemId());
        setItemDesc(itemInfo.getItemDesc());
        setItemUrl(itemInfo.getItemUrl());
        setItemPath(itemInfo.getItemPath());
        setItemCover(itemInfo.getItemCover());
        setItemTag(itemInfo.getItemTag());
        setItemIcon(itemInfo.getItemIcon());
        setItemFlag(itemInfo.getItemFlag());
        setItemNote(itemInfo.getItemNote());
        this.index = pos;
        setItemMd5(itemInfo.getItemMd5());
        setItemName(itemInfo.getItemName());
        setItemAuthor(itemInfo.getItemAuthor());
        setItemType(itemInfo.getItemType());
    }

    /**
     * 返回单项的序号
     */
    public final int getIndex() {
        return index;
    }

    /**
     * 设置单项的序号
     */
    public final void setIndex(int value) {
        this.index = value;
    }

    /**
     * 设置单项的当前状态
     */
    public final void setState(int value) {
        this.state = value;
    }

    /**
     * 获取项的名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 设置项的名称
     */
    public final void setName(String value) {
        this.name = value;
    }
}

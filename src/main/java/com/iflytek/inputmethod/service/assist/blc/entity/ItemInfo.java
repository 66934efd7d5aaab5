/*
 * Serializable record for one downloadable or listed item, with sixteen fields for its id, type,
 * name, icon, description, URL, checksum, local path, cover, author, count, rank, tag, extra, flag
 * and note. Each field has a plain getter and setter, numbers default to 0 and strings to null. No
 * method checks or derives any value.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.io.Serializable;

public class ItemInfo implements Serializable{

    /**
     * Instances written with another serialVersionUID fail to deserialize, so this must stay fixed
     * while stored copies exist.
     */
    private static final long serialVersionUID = -6503474743190168257L;

    private String itemId;
    private int itemType;
    private String itemName;
    private String itemIcon;
    private String itemDesc;
    private String itemUrl;
    private String itemMd5;
    private String itemPath;
    private String itemCover;
    private String itemAuthor;
    private int itemCount;
    private int itemRank;
    private String itemTag;
    private String itemExtra;
    private int itemFlag;
    private String itemNote;

    public ItemInfo() {
    }

    public final String getItemId() {
        return itemId;
    }

    public final void setItemId(String value) {
        this.itemId = value;
    }

    public final int getItemType() {
        return itemType;
    }

    public final void setItemType(int value) {
        this.itemType = value;
    }

    public final String getItemName() {
        return itemName;
    }

    public final void setItemName(String value) {
        this.itemName = value;
    }

    /**
     * The icon accessors are the only non-final ones, so a subclass can override just these two.
     */
    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String value) {
        this.itemIcon = value;
    }

    public final String getItemDesc() {
        return itemDesc;
    }

    public final void setItemDesc(String value) {
        this.itemDesc = value;
    }

    public final String getItemUrl() {
        return itemUrl;
    }

    public final void setItemUrl(String value) {
        this.itemUrl = value;
    }

    public final String getItemMd5() {
        return itemMd5;
    }

    public final void setItemMd5(String value) {
        this.itemMd5 = value;
    }

    public final String getItemPath() {
        return itemPath;
    }

    public final void setItemPath(String value) {
        this.itemPath = value;
    }

    public final String getItemCover() {
        return itemCover;
    }

    public final void setItemCover(String value) {
        this.itemCover = value;
    }

    public final String getItemAuthor() {
        return itemAuthor;
    }

    public final void setItemAuthor(String value) {
        this.itemAuthor = value;
    }

    public final int getItemCount() {
        return itemCount;
    }

    public final void setItemCount(int value) {
        this.itemCount = value;
    }

    public final int getItemRank() {
        return itemRank;
    }

    public final void setItemRank(int value) {
        this.itemRank = value;
    }

    public final String getItemTag() {
        return itemTag;
    }

    public final void setItemTag(String value) {
        this.itemTag = value;
    }

    public final String getItemExtra() {
        return itemExtra;
    }

    public final void setItemExtra(String value) {
        this.itemExtra = value;
    }

    public final int getItemFlag() {
        return itemFlag;
    }

    public final void setItemFlag(int value) {
        this.itemFlag = value;
    }

    public final String getItemNote() {
        return itemNote;
    }

    public final void setItemNote(String value) {
        this.itemNote = value;
    }


}

package com.iflytek.inputmethod.service.data.module.menu;

/**
 * StyleText的样式信息
 * 
 */
public final class StyleTextInfo extends MenuStateBase {
    /**
     * All three fields are null until set; the setters store values unchanged.
     */
    private String title; // 标题
    private String description; // 描述
    private String iconPath; // 标识
    
    /**
     * 设置标题
     * @param title
     */
    public final void setTitle(String title) {
    	this.title = title;
    }
    
    /**
     * 获取标题
     * @return String
     */
    public final String getTitle() {
    	return title;
    }
    
    /**
     * 设置描述
     * @param description
     */
    public final void setDescription(String description) {
    	this.description = description;
    }
    
    /**
     * 获取描述
     * @return String
     */
    public final String getDescription() {
    	return description;
    }
    
    /**
     * 设置图片标识
     * @param iconPath
     */
    public final void setIconPath(String iconPath) {
    	this.iconPath = iconPath;
    }
    
    /**
     * 获取图片标识
     * @return String
     */
    public final String getIconPath() {
    	return iconPath;
    }
}

package com.iflytek.inputmethod.input.view.display.greetings;

/**
 * 
 * 点击响应按钮的回调
 *
 */
public interface ActionListener
{

    /**
     * 插入
     * @param text: 插入文字
     */
    void onInsert (String text);
    
    /**
     * 复制
     * @param text: 复制文字
     */
    void onCopy (String text);
    
    /**
     * 分享
     * @param text: 分享文字
     */
    void onShare (String text);
}

package com.iflytek.common.util.graphics;

/**
 * 联系人选择对话框，选择联系人后的回调函数。
 *
 */
public interface ContactSelectCallback {

    /**
     * 当联系人被选中后，以选中的文本作为参数调用。
     *
     * @param selectedText 已被选定的文本。
     */
    void onSelected(String selectedText);
}

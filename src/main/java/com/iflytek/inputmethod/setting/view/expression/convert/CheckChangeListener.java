/*
 * Callback that receives an expression's new selected state after each tap toggles it.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

public interface CheckChangeListener {
    /**
     * 选中状态发生变化
     */
    void onChecked(boolean isChecked);
}

package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.view.View;

/**
 * 子视图提供器接口.<br>
 */
public interface ChildViewProvider
{   
    /**
     * 通过索引获取子控件
     * 
     * @param index 索引位置（从0开始）
     * @return 返回相应的子控件，或者返回null（索引越界）
     */
    View getChildView(int index);
}

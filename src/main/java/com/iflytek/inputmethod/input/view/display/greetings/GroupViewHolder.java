/*
 * Caches the text, divider, arrow and background views of one group row.
 * GreetingsExpandableAdapter stores it as the row's tag, so a recycled row can skip findViewById.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * ExpandableListView的条目Holder
 *
 */
final class GroupViewHolder
{
    /**
     * 信息文字
     */
    TextView textView;
    /**
     * 分割线
     */
    ImageView divider;
    /**
     * 箭头标志
     */
    ImageView arrow;
    /**
     * 背景布局
     */
    RelativeLayout layout;
    /**
     * 信息列表适配器
     */
    final GreetingsExpandableAdapter adapter;
    
    /**
     * 构造函数
     * @param adapter: 信息列表适配器
     */
    GroupViewHolder(GreetingsExpandableAdapter adapter)
    {
        this.adapter = adapter;
    }
}

/*
 * Caches the text, divider and arrow views of one row. GreetingsListAdapter stores it as the row's
 * tag, so a recycled row can skip findViewById.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * ListView的条目Holder
 *
 */
final class ItemViewHolder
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
     * 信息列表适配器
     */
    final GreetingsListAdapter adapter;
    
    /**
     * 构造函数
     * @param adapter: 信息列表适配器
     */
    ItemViewHolder(GreetingsListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

/*
 * Forwards a copy-button click to the adapter's ActionListener with the adapter's currentText,
 * which is the text of the group whose child row getChildView built most recently.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.view.View;

/**
 * 复制按钮的点击事件
 *
 */
final class CopyClickListener implements View.OnClickListener
{
    /**
     * 对应的GreetingsExpandableAdapter
     */
    final GreetingsExpandableAdapter adapter;
    
    /**
     * 构造函数
     * @param adapter: 对应的GreetingsExpandableAdapter
     */
    CopyClickListener(GreetingsExpandableAdapter adapter)
    {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View view)
    {
        // The text is read at click time, so a recycled button row uses whatever currentText holds
        // then.
        this.adapter.callback.onCopy(this.adapter.currentText);
    }   
}

/*
 * Handles a tap on a dictionary row's install button. When the adapter has a listener, it makes
 * both the row and the button unclickable, then passes the row's entry on. A second tap therefore
 * does nothing until getView binds the row again and restores clickability.
 */
package com.iflytek.inputmethod.setting.view.tab.dict.adapter;

import android.view.View;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

/**
 * Button点击Listener
 */
final class ButtonClickListener implements View.OnClickListener
{
    final ClassDictAdapter adapter;
    final ClassDictViewHolder holder;
    final ClassDictInfo info;

    ButtonClickListener(ClassDictAdapter adapter, ClassDictViewHolder holder,
            ClassDictInfo info)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.listener != null)
        {
            holder.rectLayout.setClickable(false);
            holder.installButton.setClickable(false);
            adapter.listener.onDictSelected(info);
        }
    }
}

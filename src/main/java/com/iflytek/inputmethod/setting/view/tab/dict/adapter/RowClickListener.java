package com.iflytek.inputmethod.setting.view.tab.dict.adapter;

import android.view.View;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

/**
 * Item项点击Listener
 */
final class RowClickListener implements View.OnClickListener
{
    final ClassDictAdapter adapter;
    final ClassDictViewHolder holder;
    final ClassDictInfo info;

    RowClickListener(ClassDictAdapter adapter, ClassDictViewHolder holder,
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
            // Both tap targets are disabled before notifying, so a second tap cannot select the
            // same dictionary twice; getView enables them again when it rebinds the row.
            holder.rectLayout.setClickable(false);
            holder.installButton.setClickable(false);
            adapter.listener.onDictSelected(info);
        }
    }
}

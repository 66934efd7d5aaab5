/*
 * Holds the frame, preview image and label views of one item, which BaseSkinAdapter.layoutHolder
 * sizes and styles.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemHolder
{
    public FrameLayout frame;
    public ImageView image;
    public TextView label;
    final BaseSkinAdapter owner;

    protected ItemHolder(BaseSkinAdapter baseskinadapter)
    {
        owner = baseskinadapter;
    }
}

/*
 * Caches the views of one inflated group row; the adapter stores it as the row's tag and reads it
 * back when the row is recycled.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GroupViewHolder
{
    public TextView contentView;
    public ImageView dividerView;
    public ImageView expandView;
    public LinearLayout leftContainer;
    public TextView lookView;
    final PhraseExpandListAdapter adapter;

    GroupViewHolder(PhraseExpandListAdapter owner)
    {
        this.adapter = owner;
    }
}

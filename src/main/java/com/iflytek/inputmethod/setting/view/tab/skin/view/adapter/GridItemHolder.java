/*
 * Extends the base holder with the cell's status text, indicator icon and image load callback,
 * plus the key of the skin currently bound to the cell.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.lib.image.ImageCallback;

public final class GridItemHolder extends ItemHolder
{
    TextView onFrame;
    ImageCallback loadTask;
    String key;
    ImageView indicator;
    final BaseGridAdapter owner3;

    protected GridItemHolder(BaseGridAdapter basegridadapter)
    {
        super(basegridadapter);
        owner3 = basegridadapter;
    }
}

/*
 * Holds the context and item source that subclasses build rows from. Counts and items come
 * straight from the source, and each subclass supplies getView to build a new row or reuse an
 * existing one.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.inputmethod.setting.base.list.model.ItemSource;

public abstract class BaseListAdapter
{
    protected Context context;
    protected ItemSource dataSource;
    
    public BaseListAdapter(Context context, ItemSource source)
    {
        this.context = context;
        this.dataSource = source;
    }

    /**
     * convertView may be null, and then the subclass must build a new row.
     */
    public abstract View getView(int position, View convertView);

    public final int getCount()
    {
        return dataSource.getCount();
    }

    public final Object getItem(int position)
    {
        return dataSource.getItem(position);
    }    
}

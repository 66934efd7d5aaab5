/*
 * Supplies a flat list of ContentInfo titles, one row per item, using the same row layout as the
 * expandable adapter. Each row shows its trimmed title with the arrow visible, because showArrow
 * is set true here and never changed. The divider is hidden only at selectedPosition, which has no
 * setter and stays -1, so every row shows its divider.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 
 * 信息列表适配器
 *
 */
public final class GreetingsListAdapter extends BaseAdapter
{
    /**
     * 真实的列表数据数组
     */
    private ArrayList<ContentInfo> items;
    /**
     * 是否显示箭头图标
     */
    private boolean showArrow;
    /**
     * 记录被选中的模板
     */
    private int selectedPosition = -1;
    /**
     * LayoutInflater
     */
    private LayoutInflater inflater;
    
    /**
     * 构造函数
     * @param context: Context
     * @param listData: 信息列表
     */
    public GreetingsListAdapter(Context context, ArrayList<ContentInfo> listData)
    {
        // The list is kept by reference, so later changes to it appear after the view is
        // refreshed.
        this.items = listData;
        this.showArrow = true;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * 得到列表数据个数
     */
    @Override
    public final int getCount()
    {
        return items.size();
    }

    /**
     * 得到对应位置的实体
     */
    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    /**
     * 得到id
     */
    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * 得到条目对应的View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewHolder holder = null;
        // The row view and its ItemViewHolder are created once and kept in the tag; a recycled row
        // reuses the holder.
        if ( null == convertView )
        {
            convertView = this.inflater.inflate(
                    R.layout.userphrase_listview_item, null);
            holder = new ItemViewHolder(GreetingsListAdapter.this);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.item_text);
            holder.divider = (ImageView) convertView
                    .findViewById(R.id.item_divider);
            holder.arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ItemViewHolder) convertView.getTag();
        }
        if ( position == this.selectedPosition )
        {
            holder.divider.setVisibility(View.GONE);
        }
        else
        {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if ( this.showArrow )
        {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.arrow.setVisibility(View.GONE);
        }
        // A null title throws here, and an empty title shows a blank row.
        holder.textView.setText(this.items.get(position).getTitle().trim());
        return convertView;
    }
}

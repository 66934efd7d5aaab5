/*
 * Supplies the rows of the custom candidate list. Each row shows a CustomCandItem as an icon drawn
 * with TextDrawable, its name and description, a selection checkbox, and a drag handle enabled
 * only for valid items. The data comes from setData and is read live, so edits to it appear after
 * notifyDataSetChanged; with null or empty data the count is 0. Icon text is scaled by the
 * ScaleProvider given at construction.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.device.TypefaceLoader;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.smartisan.R;

public final class CustomCandAdapter extends BaseAdapter
{

    public CustomCandAdapter(Context context, ScaleProvider provider)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        scaleProvider = provider;
    }

    public final void setData(CustomCandData data)
    {
        this.data = data;
    }

    @Override
    public final int getCount()
    {
        return data != null && !data.isEmpty() ? data.getItemCount() : 0;
    }

    @Override
    public final Object getItem(int index)
    {
        return getItemAt(index);
    }

    @Override
    public final long getItemId(int index)
    {
        // The row position doubles as the row id.
        return index;
    }

    /**
     * Rows are recycled through the holder kept in the view tag, so every widget state, including
     * the checkbox and the background, is set again on each call.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        CustomCandViewHolder holder = null;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.custom_cand_listview_item, null);
            holder = new CustomCandViewHolder(this);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.custom_cand_select);
            holder.iconView = (ImageView)convertView.findViewById(R.id.custom_cand_icon);
            holder.titleView = (TextView)convertView.findViewById(R.id.custom_cand_screen_title);
            holder.summaryView = (TextView)convertView.findViewById(R.id.custom_cand_screen_summary);
            holder.dividerView = (ImageView)convertView.findViewById(R.id.custom_cand_screen_divider);
            holder.dragHandle = (ImageView)convertView.findViewById(R.id.drag_handle);
            convertView.setTag(holder);
        } else
        {
            holder = (CustomCandViewHolder)convertView.getTag();
        }
        CustomCandItem item = data.getItem(position);
        if(scaleProvider != null)
            holder.label = null;
        com.iflytek.inputmethod.input.view.drawable.TextDrawable drawable = new TextDrawable();
        // The icon paint uses the typeface loaded from the asset named by the item's subtitle when
        // there is one; otherwise it keeps the paint's default typeface.
        Paint p = new Paint();
        p.setAntiAlias(true);
        if(item.getSubtitle() != null)
            p.setTypeface(TypefaceLoader.loadAssetTypeface(context, item.getSubtitle()));
        drawable.setPaint(p);
        drawable.setText(item.getTitle());
        drawable.setAlign(0);
        // The item width is used as the icon text size and the item height as its color. A width
        // of 20 with a font scale of 1.5 gives size 30.
        drawable.setTextSize((float)item.getWidth() * scaleProvider.getFontScale());
        drawable.setColor(item.getHeight());
        holder.iconView.setImageDrawable(drawable);
        holder.titleView.setText(item.getName());
        holder.summaryView.setText(item.getDesc());
        holder.checkBox.setChecked(item.isSelect());
        holder.dragHandle.setEnabled(item.isValid());
        convertView.setBackgroundResource(R.drawable.setting_tab_plugin_xpreference_bg);
        // No row shows a divider.
        holder.dividerView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Returns null when no data is set, which is why the page's item click checks the result.
     */
    public final CustomCandItem getItemAt(int index)
    {
        return data == null ? null : data.getItem(index);
    }

    private ScaleProvider scaleProvider;
    private CustomCandData data;
    private Context context;
    private LayoutInflater inflater;
}

/*
 * Builds rows for the toolbar customization list from a list of CustomCandItem objects shared with
 * the activity, which other listeners reorder or toggle before calling notifyDataSetChanged. Each
 * row shows the name, the description and a check state, plus an icon drawn as text by a
 * TextDrawable whose font, size and color come from the item. Rows are recycled through a
 * ToolbarItemViewHolder kept in the view's tag.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.device.TypefaceLoader;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * Toolbar settings item adapter
 */
final class ToolbarItemAdapter extends BaseAdapter {
    final SettingsUserDefinedToolbarActivity activity;
    /**
     * May be null, which counts as an empty list; ToolbarItemDragListener reorders it in place.
     */
    List<CustomCandItem> items;
    LayoutInflater inflater;

    public ToolbarItemAdapter(SettingsUserDefinedToolbarActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ToolbarItemViewHolder viewHolder;
        // Unlike getCount, this reads items without a null check and relies on the position being
        // below the reported count.
        CustomCandItem item = items.get(position);
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps its layout params.
            convertView = inflater.inflate(R.layout.settings_user_defined_toolbar_list_item, parent, false);
            viewHolder = new ToolbarItemViewHolder();
            viewHolder.checkView = (CheckedTextView) convertView.findViewById(R.id.item_check);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.summaryView = (TextView) convertView.findViewById(R.id.item_summary);
            viewHolder.infoImageView = (ImageView) convertView.findViewById(R.id.item_info_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ToolbarItemViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(item.getName());
        viewHolder.summaryView.setText(item.getDesc());
        // The tick is shown by the selected state, not the checked state; ToolbarItemCheckListener
        // reads the same state.
        viewHolder.checkView.setSelected(item.isSelect());
        // A new drawable and paint are created on every bind, even for recycled rows.
        TextDrawable drawable = new TextDrawable();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Without a subtitle the paint keeps its default typeface; otherwise the subtitle is
        // loaded as an asset typeface.
        if (item.getSubtitle() != null) {
            paint.setTypeface(TypefaceLoader.loadAssetTypeface(activity.context, item.getSubtitle()));
        }
        drawable.setPaint(paint);
        drawable.setText(item.getTitle());
        drawable.setAlign(0);
        // The item's width is used as the text size, scaled by the font scale, and its height as
        // the color. For example, width 20 with scale 1.5 gives size 30.
        drawable.setTextSize(item.getWidth() * activity.getFontScale());
        drawable.setColor(item.getHeight());
        viewHolder.infoImageView.setImageDrawable(drawable);
        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Every row accepts clicks.
        return true;
    }
}

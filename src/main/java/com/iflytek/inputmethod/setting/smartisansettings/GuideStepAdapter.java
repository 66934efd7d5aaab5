/*
 * Supplies rows for the custom symbol guide, where each row shows its 1-based step number, a
 * title, an optional background and an icon. The row count comes from the titles array, and the
 * background and icon arrays are read at the same position, so both must be at least as long as
 * titles. Rows are recycled through a GuideStepViewHolder stored as the view's tag. Icon drawables
 * are loaded once per position and cached for the adapter's lifetime.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;
import java.util.Map;

public final class GuideStepAdapter extends BaseAdapter {
    final SettingsUserDefinedSymbolActivity activity;
    private Context context;
    private String[] titles;
    private int[] backgroundResIds;
    private int[] iconResIds;
    /**
     * Icon drawables keyed by row position; filled lazily in getView and never cleared.
     */
    private Map<Integer, Drawable> drawableCache;
    
    public GuideStepAdapter(SettingsUserDefinedSymbolActivity activity, Context context, String[] titles, 
            int[] backgroundResIds, int[] iconResIds) {
        this.activity = activity;
        drawableCache = new HashMap<Integer, Drawable>();
        this.context = context;
        this.titles = titles;
        this.backgroundResIds = backgroundResIds;
        this.iconResIds = iconResIds;
    }

    @Override
    public final int getCount() {
        return titles.length;
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no data object, so callers must work from the position instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GuideStepViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_symbol_setting_guide_item, null);
            viewHolder = new GuideStepViewHolder();
            viewHolder.numberView = (TextView) convertView.findViewById(R.id.guide_item_num_textview);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.guide_item_title_textview);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.guide_item_imageview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GuideStepViewHolder) convertView.getTag();
        }
        // The int sum is done before string concatenation, so position 0 shows "1" and position 2
        // shows "3", not "21".
        viewHolder.numberView.setText(position + 1 + "");
        viewHolder.titleView.setText(titles[position]);
        Drawable drawable;
        // Clears any background a recycled row kept before a new one may be set.
        viewHolder.iconView.setBackgroundDrawable(null);
        // A value of -1 in backgroundResIds means the row gets no background.
        if (-1 != backgroundResIds[position]) {
            viewHolder.iconView.setBackgroundResource(backgroundResIds[position]);
        }
        // The key is the position, so a row reuses whatever drawable was first loaded for that
        // position.
        if (drawableCache.containsKey(Integer.valueOf(position))) {
            drawable = drawableCache.get(Integer.valueOf(position));
        } else {
            drawable = context.getResources().getDrawable(iconResIds[position]);
            drawableCache.put(Integer.valueOf(position), drawable);
        }
        viewHolder.iconView.setImageDrawable(drawable);
        return convertView;
    }
}

/*
 * Fills the detail page's image grid from the shown item's tags, which are passed to ImageLoader
 * as image addresses. The grid always has nine cells, and cells beyond the tag count get no image.
 * No cell is enabled, so taps select nothing. page.expressionItem must be set before the grid asks
 * for items or views.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.smartisan.R;

final class ExpressionGridAdapter extends BaseAdapter {
    final ExpressionDetailView page;

    ExpressionGridAdapter(ExpressionDetailView detailView) {
        super();
        this.page = detailView;
    }

    /**
     * Extra constructor whose byte argument is ignored; it only delegates.
     */
    ExpressionGridAdapter(ExpressionDetailView detailView, byte b) {
        this(detailView);
    }

    @Override
    public final int getCount() {
        return 9;
    }

    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the tag string for filled cells and null for the rest; with three tags,
        // positions 3 to 8 return null.
        String[] tags = page.expressionItem.getTags();
        if (position < tags.length) {
            return tags[position];
        }
        return null;
    }

    @Override
    public final long getItemId(int id) {
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        View result;
        if (convertView == null) {
            result = LayoutInflater.from(page.context).inflate(R.layout.setting_expression_detail_grid_item, null);
            // The holder is stored as the cell's tag so recycled cells skip the lookup.
            holder = new GridViewHolder(this, (byte) 0);
            holder.image = (ImageView) result.findViewById(R.id.detail_expression_img);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (GridViewHolder) convertView.getTag();
        }
        String[] tags = page.expressionItem.getTags();
        if (position < tags.length) {
            // The face drawable stays as a placeholder until ImageLoader delivers the image.
            holder.image.setBackgroundColor(0);
            holder.image.setImageResource(R.drawable.face);
            ImageLoader.displayImage(page.context, tags[position], holder.image);
        }
        return result;
    }
}

/*
 * List adapter that turns ShareItems into icon-and-label rows and forwards row clicks to a
 * ShareItemCallback. Rows are recycled through a ShareItemViewHolder stored as the view tag, and
 * each bind attaches a fresh ShareItemClickListener for that row's item.
 */
package com.iflytek.inputmethod.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 分享适配器
 */
public final class ShareItemAdapter extends BaseAdapter {
    /**
     * Must be set before the adapter is queried, since getCount, getItem and getView read it
     * without a null check.
     */
    private List<ShareItem> items;

    private LayoutInflater inflater;

    /**
     * ShareItemClickListener reads it at click time, so a listener set later still takes effect;
     * null means clicks do nothing.
     */
    ShareItemCallback listener;

    public ShareItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final void setItems(List<ShareItem> items) {
        this.items = items;
    }

    public final void setItemSelectedListener(ShareItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShareItem item = this.items.get(position);

        ShareItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_friend_share_item, null);

            holder = new ShareItemViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.setting_share_content_image_view);
            holder.labelView = (TextView) convertView.findViewById(R.id.setting_share_content_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemViewHolder) convertView.getTag();
        }

        // A recycled row gets a new listener here because the view may now show a different item.
        convertView.setOnClickListener(new ShareItemClickListener(this, position, item));
        holder.labelView.setText(item.getLabel());
        holder.iconView.setImageDrawable(item.getIcon());
        return convertView;
    }
}

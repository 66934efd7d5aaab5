package com.iflytek.inputmethod.setting.base.gallery.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.iflytek.imageloader.ImageLoader;

/**
 * Gallery adapter of a banner: one full-size image per page, loaded from the data source's URL.
 */
public class BannerPagerAdapter extends BaseAdapter {
    private Context context;
    private BannerDataSource source;

    public BannerPagerAdapter(Context context, BannerDataSource source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public int getCount() {
        return source == null ? 0 : source.getCount();
    }

    @Override
    public Object getItem(int position) {
        return source == null ? null : source.getImageUrl(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (source != null) {
            image.setImageResource(source.getPlaceholderResId());
            String url = source.getImageUrl(position);
            if (url != null) {
                ImageLoader.displayImage(context, url, image);
            }
        }
        return image;
    }

    /** Drops the data source; the adapter shows nothing afterwards. */
    public void release() {
        source = null;
        notifyDataSetChanged();
    }
}

package com.iflytek.inputmethod.setting.view.preference.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

/**
 * The adapter for the custom symbol guide page
 * 
 */
public final class GuideAdapter extends BaseAdapter {
    /**
     * The context
     */
    private Context context;

    /**
     * The texts of the guide
     */
    private String[] titles;

    /**
     * The background images' IDs
     */
    private int[] backgroundResIds;

    /**
     * The images' IDs
     */
    private int[] imageResIds;

    /**
     * Create a new instance of this class
     * 
     * @param context The context
     * @param titles The texts of the guide
     * @param backgroundResIds The background images' IDs
     * @param imageResIds The images' IDs
     */
    public GuideAdapter(Context context, String[] titles, int[] backgroundResIds, int[] imageResIds) {
        super();
        this.context = context;
        // The arrays are stored by reference. backgroundResIds and imageResIds must be at least as
        // long as titles, since getCount follows titles only.
        this.titles = titles;
        this.backgroundResIds = backgroundResIds;
        this.imageResIds = imageResIds;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return titles.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // No item objects are exposed; callers work from the position.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuideItemHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_symbol_setting_guide_item, null);
            holder = new GuideItemHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.guide_item_num_textview);
            holder.titleView = (TextView) convertView.findViewById(R.id.guide_item_title_textview);
            holder.imageView = (ImageView) convertView.findViewById(R.id.guide_item_imageview);
            convertView.setTag(holder);
        } else {
            holder = (GuideItemHolder) convertView.getTag();
        }
        
        // Steps are shown numbered from 1.
        holder.numberView.setText("" + (position + 1));
        holder.titleView.setText(titles[position]);
        // Cleared first because a recycled row may still carry the previous row's background, and
        // rows marked -1 set none.
        holder.imageView.setBackgroundDrawable(null);
        // -1 means the item has no background image
        if (-1 != backgroundResIds[position]) {
            holder.imageView.setBackgroundResource(backgroundResIds[position]);
        }
        holder.imageView.setImageResource(imageResIds[position]);
        
        return convertView;
    }
}

/*
 * Feeds a list view with category rows, each showing an icon and the label of a TypedItem. The
 * list arrives through setCategories, which also triggers a redraw. Icons come from setIconIds and
 * are matched to rows by position, and any row past the end of the icon array gets a default icon.
 * Each row view is reused through a CategoryHolder kept in its tag.
 */
package com.iflytek.inputmethod.setting.view.tab.dict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.blc.entity.TypedItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 类别Adapter类
 */
public final class CategoryAdapter extends BaseAdapter
{

    private LayoutInflater inflater;

    private List<TypedItem> categories;

    private int iconIds[];

    public CategoryAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 作用描述:  设置类别列表
     * @param categories  类别列表
     */
    public void setCategories(List<TypedItem> categories)
    {
        this.categories = categories;
        notifyDataSetChanged();
    }

    /**
     * 作用描述:  图标资源
     * @param iconIds 图标资源id
     */
    public void setIconIds(int[] iconIds)
    {
        // This does not trigger a redraw, so the new icons appear only on the next refresh, for
        // example the one setCategories triggers.
        this.iconIds = iconIds;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows show before setCategories is called.
        return (categories != null) ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Positions at or past the end give null instead of throwing.
        if (categories != null && position < categories.size())
        {
            return categories.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CategoryHolder holder;
        // Children are looked up only when a view is first inflated; a reused view gets its holder
        // back from the tag.
        if (convertView == null)
        {
            convertView = inflater
                    .inflate(R.layout.setting_classdict_category_item, null);
            holder = new CategoryHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else
        {
            holder = (CategoryHolder) convertView.getTag();
        }
        TypedItem description = categories.get(position);
        if (description != null)
        {
            holder.text.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.text.setText(description.getLabel());
            // Example: with three icon ids, rows 0 to 2 use them and row 3 onward shows the
            // default icon.
            if (position < iconIds.length)
            {
                holder.icon.setImageResource(iconIds[position]);
            } else
            {
                holder.icon.setImageResource(R.drawable.ic_recommendclassdict);
            }
        }
        return convertView;
    }

}

/*
 * Shows one section's expressions as grid cells, each with a preview image and a check mark that
 * reflects the item's enabled flag. getView builds an image URI from the item's title and preview,
 * in a form chosen by the item's parent converter, and hands it to ImageLoader. The check mark
 * drawable is picked from isEnabled on every bind, so notifyDataSetChanged after a toggle
 * refreshes it.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.imageloader.ImageLoader;
import com.iflytek.imageloader.download.ImageUriScheme;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.ArrayList;

public class ExpressionItemAdapter extends BaseAdapter {
    public static final String TAG = ExpressionItemAdapter.class.getSimpleName();
    private ArrayList<SelectableExpression> items;// item中的arraylist
    private Context context;

    public ExpressionItemAdapter(Context context) {
        this.context = context;
    }// 构造函数

    public final void setItems(ArrayList<SelectableExpression> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    private SelectableExpression getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionItemHolder holder = null;
        // The first use of a cell inflates the layout once and keeps its two ImageViews in an
        // ExpressionItemHolder tag; recycled cells reuse that holder.
        if (convertView == null) {
            holder = new ExpressionItemHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expression_convert_item, null);
            holder.preview = (ImageView)convertView.findViewById(R.id.pre_iv);
            holder.checkMark = (ImageView)convertView.findViewById(R.id.check_iv);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionItemHolder)convertView.getTag();
        }
        SelectableExpression selectableExpression = getItemAt(position);
        String preview = selectableExpression.getPreview();
        String title = selectableExpression.getTitle();
        String url = null;
        // For Wx2iFlyek_ExpressionConvertor items, the title is the zip directory and the preview
        // is the single entry name inside it. Any other parent treats title, separator and preview
        // as a file path: title "a" and preview "b.png" give "a/b.png" where the separator is "/".
        switch (selectableExpression.getParent()) {
            case Wx2iFlyek_ExpressionConvertor:
                String dir = title;
                String[] names = new String[] {preview};
                url = ImageUriScheme.ZIP.wrapEntries(dir, null, null, names);
                break;
            default:
                url = ImageUriScheme.FILE.wrap(title + File.separator + preview);
                break;
        }
        ImageLoader.displayImage(this.context, url, holder.preview);
        if (items.get(position).isEnabled()) {
            holder.checkMark.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mark_on));
        } else {
            holder.checkMark.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mark));
        }
        return convertView;
    }
}

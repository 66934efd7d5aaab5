/*
 * Feeds a list of expression sections to a list view, one row per section with a title and a grid
 * of that section's expressions. Each row builds a fresh ExpressionItemAdapter over its section's
 * items. It also builds a CategoryItemClickListener that shares the same item list, so taps toggle
 * the section's SelectableExpression objects in place. Each toggle is reported through the
 * CheckChangeListener supplied at construction. setItems must be called before the list asks for a
 * count.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.view.ExtendedGridView;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionSection;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class ExpressionCategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ExpressionSection> items;// item中的arraylist
    CheckChangeListener listener;

    public ExpressionCategoryAdapter(Context context, CheckChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }// 构造函数

    public final void setItems(ArrayList<ExpressionSection> items) {
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    private ExpressionSection getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        // The first use of a row inflates the layout and stores a CategoryHolder as its tag; a
        // recycled row takes the holder back from its tag.
        if (convertView == null) {
            holder = new CategoryHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expression_convert_catergory_item, null);///加载布局
            holder.title = (TextView)convertView.findViewById(R.id.expression_convert_catergory_tv);///实例化
            holder.grid = (ExtendedGridView)convertView.findViewById(R.id.expression_gridview);///实例化
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder)convertView.getTag();
        }
        ExpressionSection expressionSection = getItemAt(position);
        ArrayList<SelectableExpression> list = items.get(position).getItems();
        // A new item adapter and click listener are created on every bind, even for recycled rows,
        // so the grid always shows the section at this position.
        ExpressionItemAdapter adapter = new ExpressionItemAdapter(context);
        adapter.setItems(list);
        holder.grid.setAdapter(adapter);
        holder.grid.setId(position);
        holder.grid.setOnItemClickListener(new CategoryItemClickListener(this, list, adapter));
        String title = expressionSection.getName();
        holder.title.setText(title);
        return convertView;
    }
}

/*
 * Toggles the enabled flag of a tapped expression in one category's grid. It reports the new state
 * to the category adapter's CheckChangeListener, then redraws the grid so the check mark updates.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;

import java.util.ArrayList;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final ExpressionCategoryAdapter outer;
    /**
     * This is the same list the grid's ExpressionItemAdapter shows, so a click position indexes
     * the tapped cell's item.
     */
    final ArrayList list;
    final ExpressionItemAdapter adapter;

    CategoryItemClickListener(ExpressionCategoryAdapter outer, ArrayList list,
            ExpressionItemAdapter adapter) {
        this.outer = outer;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectableExpression item = (SelectableExpression)list.get(position);
        boolean isChecked = !item.isEnabled();
        item.setEnabled(isChecked);
        outer.listener.onChecked(item.isEnabled());
        adapter.notifyDataSetChanged();
    }
}

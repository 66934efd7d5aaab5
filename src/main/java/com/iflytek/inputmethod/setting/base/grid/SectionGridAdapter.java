package com.iflytek.inputmethod.setting.base.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Grid adapter that splits the items of a wrapped adapter into sections: each section starts a new
 * row with its header (getGroupView; null means no header) drawn across the row, followed by its
 * getChildCount items; the wrapped adapter holds the items of all sections in order.
 */
public abstract class SectionGridAdapter extends BaseAdapter {
    private static final int FILLER = -1;
    private static final int HEADER = -2;

    protected final Context context;
    private final ListAdapter adapter;
    private GridView gridView;
    /** Per grid cell: item index (>= 0), FILLER, or HEADER - section (header of that section). */
    private int[] cells = new int[0];
    private final ArrayList<View> headers = new ArrayList<View>();
    private int builtColumns = -1;

    public SectionGridAdapter(ListAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPos);

    public abstract View getGroupView(int groupPos, View convertView);

    /** Follows the wrapped adapter's changes. */
    public void init() {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refresh();
            }
        });
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void refresh() {
        build();
        notifyDataSetChanged();
    }

    private int columns() {
        int n = gridView == null ? 0 : gridView.getNumColumns();
        return n > 0 ? n : 1;
    }

    private void build() {
        int columns = columns();
        ArrayList<Integer> list = new ArrayList<Integer>();
        int total = adapter.getCount();
        int item = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            View header = getGroupView(g, g < headers.size() ? headers.get(g) : null);
            if (g < headers.size()) {
                headers.set(g, header);
            } else {
                headers.add(header);
            }
            if (header != null) {
                list.add(HEADER - g);
                for (int i = 1; i < columns; i++) {
                    list.add(FILLER);
                }
            }
            int children = Math.min(getChildCount(g), total - item);
            for (int i = 0; i < children; i++) {
                list.add(item++);
            }
            while (list.size() % columns != 0) {
                list.add(FILLER);
            }
        }
        cells = new int[list.size()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = list.get(i);
        }
        builtColumns = columns;
    }

    @Override
    public int getCount() {
        if (builtColumns != columns()) {
            build();
        }
        return cells.length;
    }

    @Override
    public Object getItem(int position) {
        return cells[position] >= 0 ? adapter.getItem(cells[position]) : null;
    }

    @Override
    public long getItemId(int position) {
        return cells[position] >= 0 ? adapter.getItemId(cells[position]) : -1;
    }

    @Override
    public boolean isEnabled(int position) {
        return cells[position] >= 0 && adapter.isEnabled(cells[position]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (cells[position] < 0) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = adapter.getItemViewType(cells[position]);
        return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int cell = cells[position];
        if (cell >= 0) {
            return adapter.getView(cell, convertView, parent);
        }
        if (cell == FILLER) {
            return new View(context);
        }
        View header = headers.get(HEADER - cell);
        if (header.getParent() != null) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        FrameLayout row = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = gridView == null ? MeasureSpec.getSize(widthMeasureSpec)
                        : gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(header);
        return row;
    }
}

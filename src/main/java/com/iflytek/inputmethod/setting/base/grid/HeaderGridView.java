package com.iflytek.inputmethod.setting.base.grid;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header rows above the items: each header fills the first cell of a row, drawn
 * across the full width, and the other cells of that row stay empty.
 */
public class HeaderGridView extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();
    private ListAdapter adapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (adapter != null) {
            super.setAdapter(new HeaderAdapter());
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter());
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /** Holds a header at the full width of the grid. */
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private final class HeaderAdapter extends BaseAdapter {
        HeaderAdapter() {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            int type = adapter.getItemViewType(position - headerCells());
            return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            View header = headers.get(position / columns());
            if (position % columns() != 0) {
                View empty = new View(getContext());
                empty.setMinimumHeight(header.getMeasuredHeight());
                return empty;
            }
            FullWidthLayout layout = new FullWidthLayout(getContext());
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            layout.addView(header);
            return layout;
        }
    }
}

/*
 * A ListView with no cache colour hint, no dividers and no fading edges, set up in every
 * constructor. refresh makes its adapter redraw, whether the adapter is set directly or wrapped in
 * the HeaderViewListAdapter that the list uses once header or footer views are added.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class BaseListView extends ListView {
	public BaseListView(Context context) {
		super(context);
		initView();
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public final void refresh() {
		ListAdapter adapter = getAdapter();
		// The wrapper has no notify method, so it is unwrapped first; any other adapter type is
		// left as it is.
		if (adapter instanceof BaseAdapter) {
            ((BaseAdapter)adapter).notifyDataSetChanged();
		} else if (adapter instanceof HeaderViewListAdapter) {
			((BaseAdapter)((HeaderViewListAdapter)adapter).getWrappedAdapter()).notifyDataSetChanged();
		}
	}

	private void initView() {
		setCacheColorHint(0);
		setDividerHeight(0);
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}
}

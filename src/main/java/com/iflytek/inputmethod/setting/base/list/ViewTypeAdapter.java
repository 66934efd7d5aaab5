/*
 * Adapts a SectionListAdapter for a list that mixes two kinds of rows, forwarding the count, the
 * items, the views and each row's type to it.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.inputmethod.setting.base.list.adapter.SectionListAdapter;

public final class ViewTypeAdapter extends BaseAdapter {

	private Context       context;
	
	private SectionListAdapter dataSource;

	public ViewTypeAdapter(Context context, SectionListAdapter dataSource) {
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, so only rows the source
		// reports as items can be clicked.
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		return dataSource.isItem(position);
	}

	@Override
	public final int getViewTypeCount() {
		// Fixed at two, so the source's getItemViewType must return only 0 or 1, the indices the
		// list uses to recycle views.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return dataSource.getItemViewType(position);
	}

	@Override
	public final int getCount() {
		return dataSource.getCount();
	}

	@Override
	public final Object getItem(int position) {
		return dataSource.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return dataSource.getView(position, convertView);
	}
}

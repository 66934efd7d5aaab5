/*
 * Adapts a BaseListAdapter to the platform BaseAdapter contract by forwarding the count, the items
 * and the row views to it. The parent view group is not passed on, and each row's id is its
 * position, so ids change when rows shift.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.inputmethod.setting.base.list.adapter.BaseListAdapter;

public final class ProviderAdapter extends BaseAdapter {

	protected Context       context;
	
	protected BaseListAdapter dataSource;

	public ProviderAdapter(Context context, BaseListAdapter dataSource) {
		this.context = context;
		this.dataSource = dataSource;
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

package com.iflytek.support.gallery;

public interface OnSelectionChangeListener
{
	void onSelectionChanged( int position );
}

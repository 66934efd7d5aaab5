package com.iflytek.inputmethod.setting.base.list.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;

/**
 * @ClassName: ThreeLineHolder
 * @Description: A class which defined simple data model about view holder which used for display three line types list style.
 *
 */
final class ThreeLineHolder {
	/**
	 * Hidden unless the icon key is 1 or 2.
	 */
	TextView tagView;
	ImageView previewView;
	TextView titleView;
	TextView summaryView;
	/**
	 * Null when the row that built the view had no section.
	 */
	ContentView actionView;
	/**
	 * The section's count that picked actionView's widget and margin.
	 */
	int actionKind;
	TextView middleView;
}

/*
 * Adds to ItemHolder the fields that ThemeShopAdapter.getView fills for each row: the update
 * marker, the thumbnail URL used as load key and image tag, and the load callback made once per
 * row.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.widget.TextView;

import com.iflytek.common.lib.image.ImageCallback;

/**
 * 皮肤项目容器
 *
 */
final class ThemeShopViewHolder extends ItemHolder {

	//主实例引用
	final ThemeShopAdapter owner4;

	// 更新视图
	TextView onView;

	// 图片地址
	String imageUrl;

	// 图片回调
	ImageCallback imageCallback;

	ThemeShopViewHolder(ThemeShopAdapter adapter) {
		super(adapter);

		// 保存主实例引用
		this.owner4 = adapter;
	}

}

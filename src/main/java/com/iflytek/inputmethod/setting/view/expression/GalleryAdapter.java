/*
 * Supplies the detail banner with image URLs from the shown item's tags array, one page per tag;
 * with no item or no tags it still reports a single page.
 */
package com.iflytek.inputmethod.setting.view.expression;

import com.iflytek.inputmethod.setting.base.gallery.banner.BannerDataSource;
import com.iflytek.inputmethod.smartisan.R;

final class GalleryAdapter implements BannerDataSource {

	final ExpressionDetailView owner;

	GalleryAdapter(ExpressionDetailView owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		int ret = 1;
		if (owner.expressionItem != null && owner.expressionItem.getTags() != null) {
			final int length = owner.expressionItem.getTags().length;
			if (length != 0) {
				ret = length;
			}
		}
		return ret;
	}

	@Override
	public final String getImageUrl(int position) {
		String ret = null;
		if (owner.expressionItem != null && owner.expressionItem.getTags() != null) {
            String[] tagContent = owner.expressionItem.getTags();
			if (tagContent.length != 0) {
				// With tags present, position indexes the array directly; with an empty or missing
				// array the single page gets a null URL.
				ret = tagContent[position];
			}
		}
		return ret;
	}

	@Override
	public final int getPlaceholderResId() {
		return R.drawable.setting_clothes;
	}

}

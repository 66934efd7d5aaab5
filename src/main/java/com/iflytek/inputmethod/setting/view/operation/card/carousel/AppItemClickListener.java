/*
 * Click handler for a whole app row. It calls the owning card's onItemActionAt with the card
 * position, biz, layout, the row's item and index 0.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

final class AppItemClickListener implements View.OnClickListener {
	final AppItemView parent;

	AppItemClickListener(AppItemView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.parent.content.getCardId();
		parent.parent.callback.onItemActionAt(parent.parent.position,
				parent.parent.content.getBiz(), parent.parent.content.getLayout(), parent.item, 0);
	}
}

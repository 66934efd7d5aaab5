/*
 * Click handler for a row's logo. It makes the same onItemActionAt call as a row click: card
 * position, biz, layout, the row's item and index 0.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

final class AppLogoClickListener implements View.OnClickListener {
	private final AppItemView parent;

	AppLogoClickListener(AppItemView appItemView) {
		parent = appItemView;
	}

	@Override
	public void onClick(View v) {
		parent.parent.content.getCardId();
		parent.parent.callback.onItemActionAt(parent.parent.position,
				parent.parent.content.getBiz(), parent.parent.content.getLayout(), parent.item, 0);
	}
}

/*
 * Click handler for an app list card's header. It calls the card callback's onAction with the card
 * position, biz and layout, read at the moment of the click.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

final class AppListHeaderClickListener implements View.OnClickListener {
	final AppListCardView parent;

	AppListHeaderClickListener(AppListCardView parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		this.parent.content.getCardId();
		this.parent.callback.onAction(this.parent.position,
				this.parent.content.getBiz(), this.parent.content.getLayout());
	}
}

/*
 * Turns a click into an add-phrase request for the owning page's current group index, reporting an
 * event first; clicks are ignored while the owner has no action callback.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

final class PhraseClickListener implements View.OnClickListener {
    final PhrasePageView owner;

    PhraseClickListener( PhrasePageView phrasePageView ) {
        owner = phrasePageView;
    }

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view) {
		if(owner.actionCallback != null) {
			owner.reportEvent("FT19007", "d_from", "0");
			owner.actionCallback.onAddPhrase(owner.groupIndex);
		}
	}
}

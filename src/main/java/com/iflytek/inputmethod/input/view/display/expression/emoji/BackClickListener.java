/*
 * Click listener for the panel's back button; each click calls the page callback's release method,
 * and does nothing while that callback is null.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final EmojiPanelView page;
	
	BackClickListener(EmojiPanelView page)
	{
		this.page = page;
	}
	
	@Override
	public final void onClick(View v)
    {
        if (this.page.callback != null)
        {
            this.page.callback.release();
        }
    }
}

/*
 * Passes each tip string from the expression committer to the controller's panel, which shows it
 * through showTips; the tip is dropped while the panel is null.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import com.iflytek.inputmethod.input.expression.ResultCallback;

final class TipForwarder implements ResultCallback
{
	final EmojiController controller;
	
	TipForwarder(EmojiController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onResult(String tip)
	{
		if (controller.pageView != null)
        {
            controller.pageView.showTips(tip);
        }
	}
}

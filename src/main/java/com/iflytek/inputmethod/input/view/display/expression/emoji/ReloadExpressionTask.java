/*
 * Posted by createView for type 0: it clears expressionList, if one exists, and asks the data
 * access to reload items for the target package with flag true, reporting back to the controller.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

final class ReloadExpressionTask implements Runnable
{
	final EmojiController panel;
	
	ReloadExpressionTask(EmojiController emojiControl)
	{
		panel = emojiControl;
	}
	
	@Override
	public final void run()
	{
		if (panel.expressionList != null)
        {
            panel.expressionList.clear();
        }
        panel.dataLoader.updateEmoji(panel.packageName, panel, true);
	}
}

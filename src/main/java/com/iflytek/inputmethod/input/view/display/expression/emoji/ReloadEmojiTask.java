/*
 * Posted by createView for type 2: it clears the controller's emojiList, if one exists, and asks
 * the data access to reload items for the target package with flag false, reporting back to the
 * controller.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

final class ReloadEmojiTask implements Runnable
{
	final EmojiController panel;
	
	ReloadEmojiTask(EmojiController emojiControl)
	{
		panel = emojiControl; 
	}
	
	@Override
	public final void run()
	{
		if (panel.emojiList != null)
    	{
    		panel.emojiList.clear();
    	}
    	
    	panel.dataLoader.updateEmoji(panel.packageName, panel, false);
	}
}

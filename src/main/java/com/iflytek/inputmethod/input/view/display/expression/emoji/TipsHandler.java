/*
 * Main-looper handler built on WeakHandler that hides the panel's tips line. showTips queues
 * message 1 three seconds ahead. onMessage casts the object it receives to EmojiPanelView and
 * calls hideTips, skipping a null object; other message codes are ignored.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.input.view.util.WeakHandler;

final class TipsHandler extends WeakHandler
{
	final EmojiPanelView page;
	
	public TipsHandler(EmojiPanelView page, EmojiPanelView container)
	{
		super(container, Looper.getMainLooper());
		
		this.page = page;
	}
	
	@Override
	public final void onMessage(Message message, Object object)
	{
		EmojiPanelView target = (EmojiPanelView)object;
		switch (message.what)
        {
        	case 1:
            	if (target != null)
            	{
            		target.hideTips();
            	}
                break;
            default:
                break;
        }
	}
}

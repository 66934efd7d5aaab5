/*
 * Repeat engine for a held backspace, fed by BackspaceTouchListener. Message 0 arrives after the
 * 800 ms initial delay and starts a 50 ms cycle. Each message 1 sends one key action and queues
 * the next while the touch is still down. Nothing runs while the page's handlerActive is true.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;

final class PageHandler extends Handler
{
	final EmojiPanelView page;
	
	PageHandler(EmojiPanelView page2)
	{
		this.page = page2;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		Object obj;
		
		if (!this.page.handlerActive)
        {
            switch (message.what)
            {
                case 0:
                    // If the touch was released during the initial delay, no repeat starts.
                    if (!this.page.isTouchReleased)
                    {
                        this.page.repeatHandler.sendEmptyMessageDelayed(1, 50L);
                    }
                    break;
                case 1:
                    // Each step sends the same key action as the initial press.
                    obj = KeyAction.obtain(3, -1007);
                    page.inputView.onDisplayEvent((KeyAction)obj);
                    if (!this.page.isTouchReleased)
                    {
                        this.page.repeatHandler.sendEmptyMessageDelayed(1, 50L);
                    }
                    break;
                default:
                    break;
            }
        }
	}
}

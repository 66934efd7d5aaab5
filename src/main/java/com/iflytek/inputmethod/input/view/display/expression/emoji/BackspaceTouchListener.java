/*
 * Drives press-and-hold repeat for the backspace button together with PageHandler, using the flags
 * and handler stored on EmojiPanelView. A press sends one key action at once and queues message 0
 * for 800 ms later. Lifting or cancelling resets both flags and removes any queued messages.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;

final class BackspaceTouchListener implements View.OnTouchListener
{
	final EmojiPanelView page;
	
	BackspaceTouchListener(EmojiPanelView page)
	{
		this.page = page;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
    {
        // Other actions are consumed without effect.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Turns PageHandler on; it ignores every message while handlerActive is true.
            page.handlerActive = false;
            page.isTouchReleased = false;
            page.backspaceButton.setPressed(true);
            KeyAction action = KeyAction.obtain(3, -1007);
            page.inputView.onDisplayEvent(action);
            // Example: held for 1000 ms, the first action goes at 0 ms, then message 0 at 800 ms
            // leads to repeats at 850, 900, 950 and 1000 ms.
            page.repeatHandler.sendEmptyMessageDelayed(0, 800L);

        }
        else if(event.getAction() == MotionEvent.ACTION_CANCEL)
        {
        	page.isTouchReleased = true;
            page.handlerActive = true;
            this.page.backspaceButton.setPressed(false);
            page.repeatHandler.removeMessages(0);
            page.repeatHandler.removeMessages(1);
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
        	page.isTouchReleased = true;
            // Even a message that escapes the removals below is ignored once handlerActive is true
            // again.
            page.handlerActive = true;
            this.page.backspaceButton.setPressed(false);
            page.repeatHandler.removeMessages(0);
            page.repeatHandler.removeMessages(1);
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }
}

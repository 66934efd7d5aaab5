/*
 * A Runnable for held keys. Each time it runs, it sends the owner's pressed key's ACTION_DOWN
 * action to the input callback and posts itself again on the main handler 50 ms later. It stops by
 * not reposting once the key is gone, its popup is hidden, it has no touch listener, it is not
 * selected or not visible, or it lacks an action or callback.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.grid.Grid;

/**
 * 实现单击连按的线程，用于完成长按连续输出
 */
final class RepeatTask implements Runnable
{
	private RepeatTask(KeyTouchHandler owner)
	{
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		KeyButton source = owner.keyView;
		if (source == null || !source.isPopupVisible() || source.getTouchListener() == null)
		{
			return;
		}
		if (source.isSelected() && source.getVisibility() == View.VISIBLE)
		{
			InputCallback listener = source.getInputListener();
			KeyAction tag = source.getAction(MotionEvent.ACTION_DOWN);
			if (tag == null || listener == null)
			{
				return;
			}
			listener.onDisplayEvent(tag);
			// The chain continues only while every check above passes.
			Grid.mainHandler.postDelayed(this, 50);
		}
	}

    final KeyTouchHandler owner;

    RepeatTask(KeyTouchHandler owner, byte unused)
	{
		this(owner);
	}
}

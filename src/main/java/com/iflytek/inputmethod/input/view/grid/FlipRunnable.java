/*
 * Advances one step of a GridFlipper page-turn animation. It sets flipOffset to a fraction of the
 * flipper's width or height, based on the time since flipStartTime, and requests a redraw. It ends
 * the flip once the duration has passed or either page is missing. It does not repost itself:
 * GridFlipper.draw calls it again through onPrepare on each frame.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.os.SystemClock;

/**
 * 按已用时间更新翻页偏移，动画结束或页面缺失时结束翻页
 */
final class FlipRunnable implements Runnable 
{
	final	GridFlipper	flipper;

	FlipRunnable(GridFlipper flipper)
	{
		this.flipper = flipper;
	}
	
	
	@Override
	public final void run()
	{
		if(flipper.getChild(flipper.currentIndex) == null
			|| flipper.getChild(flipper.nextIndex) == null)
		{
			flipper.endFlip();
			return; 
		}
		
		long timeElapes = (SystemClock.uptimeMillis() - flipper.flipStartTime);
		// Example: 250 ms into a 500 ms flip gives 0.5. The accelerate-decelerate curve maps 0.5
		// to 0.5, so a flipper 300 px wide gets flipOffset 150.
		float percent = timeElapes * 1.0f /flipper.flipDuration;
		if(percent < 1.0f)
		{
			float minOffset;
			switch (flipper.direction){
				case 0:
				case 2:
					minOffset = flipper.getWidth();
					flipper.flipOffset = (int) (minOffset * flipper.interpolator.getInterpolation(percent));
					break;
					
				case 1:
				case 3:
					minOffset = flipper.getHeight();
					flipper.flipOffset = (int) (minOffset * flipper.interpolator.getInterpolation(percent));
					break;
			}
			flipper.invalidate();
		}
		else
		{
			flipper.endFlip();
		}
	}
}

/*
 * Holds one GridGroup at a time and switches between them in setCurrentArea, either with a flip
 * animation in a valid direction or by replacing the children at once. During the flip the old and
 * new areas are both attached, and the animation callbacks detach the old one and block touch
 * handling until the flip ends. Touch events also go to a GestureDetector whose swipe listener
 * calls onDirection. onDirection forwards some directions to the page source only when the touch
 * began low enough in the container.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.GridFlipper;
import com.iflytek.inputmethod.input.view.config.ValidStateChecker;

/**
 * 键盘区域的视图槽，每个槽可存放一个键盘区域
 */
public final class KeyboardContainer extends GridFlipper implements Animation.AnimationListener, DirectionListener
{
	private GridGroup currentArea;
	/**
	 * Set only while a flip runs; onAnimationEnd detaches it.
	 */
	private GridGroup previousArea;
	private boolean animating;
	/**
	 * The ACTION_DOWN y coordinate, kept for onDirection.
	 */
	private float touchStartY;
	private SwipeGestureListener gestureHandler;
	private GestureDetector gestureDetector;

	public KeyboardContainer(Context context)
	{
		super(context);
		setAnimationListener(this);
		gestureHandler = new SwipeGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureHandler);
	}

	@Override
	public boolean onDirection(int direction)
	{
        // only swipes starting in the lowest quarter are handled
        if ((this.touchStartY - this.top < this.height / 4 * 3)) {
            return false;
        }

        // Only directions 0 and 2 are forwarded to the page source; others return false.
        switch (direction) {
            case 0: {
                getAccessibilityNode().getPageSource().canScroll(0);
                return true;
            }

            case 2: {
                getAccessibilityNode().getPageSource().canScroll(2);
                return true;
            }
        }
		return false;
	}

	public void setCurrentArea(GridGroup area, int direction)
	{
		endFlip();
		if (area != null)
		{
			// Bounds are copied from the new area; a null area collapses this container to zero
			// size.
			copyInitBoundsFrom(area);
			copyBoundsFrom(area);
		}
		else
		{
			setBounds(0, 0, 0, 0);
		}
		if (currentArea != area)
		{
			// A flip needs a valid direction and both an old and a new area. Otherwise all
			// children are detached and the new area is attached directly.
			if (ValidStateChecker.isValidState(direction)
					&& currentArea != null && area != null)
			{
				previousArea = currentArea;
				currentArea = area;
				// The new area is appended beside the old one, which stays attached until
				// onAnimationEnd.
				appendChild(currentArea);
				startFlip(direction);
			}
			else
			{
				previousArea = null;
				currentArea = area;
				detachAll();
				if (currentArea != null)
				{
					appendChild(currentArea);
				}
			}
			invalidate();
		}
	}

	public GridGroup getCurrentArea()
	{
		return currentArea;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result;
		// skip all event handling if area is flipping
		if (animating)
		{
			// While flipping, events reach neither the gesture detector nor the superclass.
			result = false;
		}
		else
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				touchStartY = event.getY();
			}
			gestureDetector.onTouchEvent(event);
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationStart(Animation animation)
	{
		// The current touch is cancelled as the flip starts.
		cancelTouch(null);
		animating = true;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		animating = false;
		detachChild(previousArea);
		previousArea = null;
	}

	/* (non-Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	@Deprecated
	public void addChild(Grid view)
	{
		// Children change only through setCurrentArea, so the direct child methods throw.
		throw new UnsupportedOperationException("addGrid(Grid) is not supported in KeyboardContainer");
	}

	@Override
	@Deprecated
	public void insertChild(Grid view, int index)
	{
		throw new UnsupportedOperationException("addGrid(Grid,int) is not supported in KeyboardContainer");
	}

	@Override
	@Deprecated
	public void removeAllChildren()
	{
		throw new UnsupportedOperationException("removeAllGrids() is not supported in KeyboardContainer");
	}

	@Override
	@Deprecated
	public void removeChild(Grid view)
	{
		throw new UnsupportedOperationException("removeGrid(Grid) is not supported in KeyboardContainer");
	}

	@Override
	@Deprecated
	public void removeRange(int start, int length)
	{
		throw new UnsupportedOperationException("removeGrids(int, int) is not supported in KeyboardContainer");
	}
}

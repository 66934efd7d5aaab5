/*
 * A container that shows one child page at a time and animates turning to the next page. startFlip
 * records the direction and start time, makes the next page visible and posts FlipRunnable. After
 * that, each draw calls onPrepare, which reruns the runnable to update flipOffset, and the
 * runnable's invalidate schedules the next frame. The current and next pages are drawn shifted by
 * flipOffset inside a clip. endFlip hides the old page, advances currentIndex with wrap-around and
 * shows the new one. Inserts and removals shift currentIndex so the page on screen stays
 * consistent.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.iflytek.inputmethod.input.view.config.ValidStateChecker;

import java.util.List;

/**
 * <pre>
 * 描述：具有翻页动画功能的组，根据startFlip()函数的参数设置翻页时的动画方向
 * 若direction是0，则向左翻；是1，则向上翻。
 * 若direction是2，则向右翻；是3，则向下翻。
 * </pre>
 * 
 */

public class GridFlipper extends LayoutContainer
{
	public GridFlipper(Context context) {
		super(context);
	}

	/** 翻页的方向：0=向左翻，1=向上翻，2=向右翻，3=向下翻 */
	int 				direction = 0;
	
	/** 当前展示的Grid索引 */					
	int 				currentIndex;

	/** 下一个展示的Grid索引 */					
	int 				nextIndex;
	
	/** 开始翻页的时间 */						
	long 				flipStartTime;
	
	/** 翻页动画的Runnable */						
	private FlipRunnable				flipRunnable = new FlipRunnable(this);
	
	/** 设置翻页动画过度方式，默认为加速后减速 */						
	Interpolator		interpolator = new AccelerateDecelerateInterpolator();

	/** 当前翻页的偏移 */						
	int 				flipOffset;
	
	/** 设置翻页动画时间 */					
	int 				flipDuration = 500;
	
	private Animation.AnimationListener 				animationListener;
	
	/**
	 * Guards startFlip against restarting and makes endFlip a no-op when no flip is running.
	 */
	private boolean					flipping;
	/**
	 * 设置翻页动画监听器
	 * @param l
	 */
	public final void setAnimationListener(Animation.AnimationListener l){
		this.animationListener = l;
	}
	/**
	 * 按指定方向翻到下一个Page,若当前有动画，不起作用
	 * 
	 * @param direction
	 *            : 0=向左翻，1=向上翻，2=向右翻，3=向下翻
	 */
	public final void startFlip(int direction)
	{
		// Direction codes are checked by ValidStateChecker before any state changes, so an invalid
		// code leaves the flipper untouched.
		if(!ValidStateChecker.isValidState(direction))
		{
			throw new IllegalArgumentException("direction : " + direction + " is not incorrent.");
		}
		// 未在翻页且至少有两页时才开始翻页
		if (!flipping && getChildCount() >= 2){
			{
				flipping = true;
				this.direction = direction;
				flipStartTime = SystemClock.uptimeMillis();
				mainHandler.post(flipRunnable);
				// The next page wraps around. Example: with 3 children and currentIndex 2,
				// nextIndex becomes 0.
				nextIndex = (currentIndex + 1) % getChildCount();
				getChild(nextIndex).setVisibility(View.VISIBLE);
				if(animationListener != null){
					// The listener gets null instead of an Animation object, so it must not rely
					// on the argument.
					animationListener.onAnimationStart(null);
				}
				invalidate();
			}
		}
	}

	/**
	 * Reached from FlipRunnable on completion and from detach, hide and child removal.
	 */
	public final void endFlip()
	{
		if (!flipping){
			return;
		}

		flipping = false;
		
		flipOffset = 0;
		
		// Drop any post still queued, so a finished flip gets no stray step.
		mainHandler.removeCallbacks(flipRunnable);
		
		Grid lastShow = getChild(currentIndex);
		if (lastShow != null){
			lastShow.setVisibility(View.INVISIBLE);
		}
		
		// setCurrentIndex wraps past the last child back to 0 and sets nextIndex equal to
		// currentIndex.
		setCurrentIndex(currentIndex + 1);
		
		Grid curShow = getChild(currentIndex);
		if (curShow != null){
			curShow.setVisibility(View.VISIBLE);
		}
		
		if(animationListener!= null){
			animationListener.onAnimationEnd(null);
		}
	}

	
	@Override
	public final void onDetached()
	{
		super.onDetached();
		// Detaching mid-flip finishes the turn at once, so the page state is settled before the
		// grid leaves the window.
		endFlip();
	}

	@Override
	public final void onVisibilityChanged(int visibility)
	{
		// Hiding the flipper completes any running flip immediately rather than freezing it
		// halfway.
		if (visibility != View.VISIBLE){
			endFlip();
		}
	}

	@Override
	public final void onPrepare()
	{
		if (flipping){
			// Runs the animation step synchronously on each draw; this is what keeps the animation
			// moving.
			flipRunnable.run();
		}
	}

	@Override
	public final void draw(Canvas canvas)
	{
		onPrepare();
		int curLeft, curTop;
		int nextLeft = 0, nextTop = 0;
		drawBackground(canvas);
		
		if (flipping)
		{
			int cc = canvas.save();
			// Clip to the flipper's own rectangle so the parts of both pages shifted outside it
			// are not drawn.
			canvas.clipRect(getBoundsInto(tempRect));
			switch (direction)
			{
				case 0: // 向左翻,下一页从右面入
					curLeft = -flipOffset;
					curTop = 0;
					nextLeft = getWidth();
					nextTop = 0;
					break;
				case 1: // 向上翻,下一页从下面入
					curLeft = 0;
					curTop = -flipOffset;
					nextLeft = 0;
					nextTop = getHeight();
					break;

				case 2: // 向右翻,下一页从左面入
					curLeft = flipOffset;
					curTop = 0;
					nextLeft = -getWidth();
					nextTop = 0;
					break;

				case 3: // 向下翻,下一页从上面入
					curLeft = 0;
					curTop = flipOffset;
					nextLeft = 0;
					nextTop = -getHeight();
					break;
				default:
					curLeft = curTop = 0;
					break;
			}
			
			// The translations add up. Example: direction 0, width 300, flipOffset 150 draws the
			// current page at -150, then translate(300,0) puts the next page at +150.
			canvas.translate(curLeft, curTop);
			Grid curView = getChild(currentIndex);
			if (curView != null){
				drawChild(canvas, curView);
			}
			
			canvas.translate(nextLeft, nextTop);
			Grid nextView = getChild(nextIndex);
			if (nextView != null){
				drawChild(canvas, nextView);
			}
			
			canvas.restoreToCount(cc);
		}
		else
		{
			Grid curShow = getChild(currentIndex);
			// Outside a flip, only the current child is drawn, and only while it is VISIBLE.
			if (curShow != null && curShow.getVisibility() == View.VISIBLE)
			{
				drawChild(canvas, curShow);
			}
		}
	}

	@Override
	public void insertChild(Grid wrapper, int index)
	{
		super.insertChild(wrapper, index);
		if(getChildCount() == 1){
			// Only the first child becomes visible; later children start GONE until a flip or
			// index change shows them.
			wrapper.setVisibility(View.VISIBLE);
		}else{
			wrapper.setVisibility(View.GONE);
		}
		
		// Inserting at or before the current page moves that page one slot right, so the index is
		// bumped to keep the same page current. Example: currentIndex 1, insert at 0, index
		// becomes 2.
		if (index >= 0 && currentIndex >= index)
		{
			jumpTo(currentIndex + 1);
		}
	}
	
	@Override
	protected final void attachChild(Grid wrapper, int index)
	{
		super.insertChild(wrapper, index);
		if(getChildCount() == 1){
			wrapper.setVisibility(View.VISIBLE);
		}else{
			wrapper.setVisibility(View.GONE);
		}
		
		if (index >= 0 && currentIndex >= index)
		{
			jumpTo(currentIndex + 1);
		}
	}
	
	@Override
	protected final void addChildren(List<Grid> children)
	{
		// Bulk adding is refused, so children only arrive through insertChild or attachChild,
		// which set visibility and adjust the index.
		throw new UnsupportedOperationException(
				"addGridInLayout(List<Grid>, int) is not supported in GridFlipper");
	}

	@Override
	public void removeRange(int startPosition, int count)
	{
		super.removeRange(startPosition, count);
		int childCount = getChildCount();
		// With no children left, the flip is ended and the index is reset to 0.
		if (childCount == 0)
		{
			endFlip();
			currentIndex = 0;
		}
		else if (currentIndex >= childCount)
		{
			// If the current page was past the new end, clamp to the last remaining child.
			jumpTo(childCount - 1);
		}
		else if (currentIndex == startPosition)
		{
			// The page at the current index was replaced by a following one; jumpTo ends any flip
			// and repaints.
			jumpTo(currentIndex);
		}
	}
	
	@Override
	protected final void detachRange(int startPosition, int count)
	{
		super.detachRange(startPosition, count);
		int childCount = getChildCount();
		if (childCount == 0)
		{
			endFlip();
			currentIndex = 0;
		}
		else if (currentIndex >= childCount)
		{
			jumpTo(childCount - 1);
		}
		else if (currentIndex == startPosition)
		{
			jumpTo(currentIndex);
		}
	}
	
	private void jumpTo(int targetPage)
	{
		// endFlip would itself advance the index when a flip is running; the explicit target set
		// next overrides that.
		endFlip();
		setCurrentIndex(targetPage);
	}
	
	/**
	 * 设置选中的Grid索引
	 * 
	 * @param curShowIndex
	 *            : 超出末尾时回到第一个，小于0时取最后一个
	 */
	private void setCurrentIndex(int curShowIndex)
	{
		// Out-of-range values wrap: 3 children and target 3 give 0, and target -1 gives 2.
		currentIndex = curShowIndex;
		if (curShowIndex >= getChildCount()){
			currentIndex = 0;
		}else if (curShowIndex < 0){
			currentIndex = getChildCount() - 1;
		}
		// nextIndex equal to currentIndex means no pending page until the next startFlip.
		nextIndex = currentIndex;
		invalidate();
	}
}

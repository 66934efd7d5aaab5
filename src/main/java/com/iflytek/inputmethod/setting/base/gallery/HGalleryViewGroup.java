/*
 * Lays child views out as a horizontal row of pages, each scaleFactor of this view's width and
 * separated by gap, and pages between them by scrolling itself. onMeasure fixes itemWidth and
 * childCount, and onLayout records each page's left edge in offsets. Touch handling and
 * scrollToPage move the scroll position over those offsets, animating through scroller and
 * computeScroll. currentIndex tracks the page at the scroll position, and each change is reported
 * to the listener with the new and old index. onInterceptTouchEvent always returns true, so
 * children see touches only when touch is disabled and this view passes events on.
 */
package com.iflytek.inputmethod.setting.base.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.iflytek.inputmethod.setting.base.gallery.api.GalleryControl;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.inputmethod.smartisan.R;

public class HGalleryViewGroup extends ViewGroup implements GalleryControl {
	private int[] offsets;

	private int currentIndex = 0;

	/**
	 * Page that was current when the last finger went down; release handling and forwarded child
	 * events use it.
	 */
	private int downIndex;

	/**
	 * Set once a drag has changed currentIndex. A fling then adds no further step, so a drag plus
	 * a fling moves one page.
	 */
	private boolean moving = false;

	private float lastX;

	private float lastY;

	private VelocityTracker velocityTracker;

	private int childCount;

	private View parentView;

	private GalleryListener listener;

	private Scroller scroller;

	/**
	 * Scroll value where the running animation ends; computeScroll aborts the scroller once it
	 * gets there.
	 */
	private int targetScroll;

	private float gap;

	private int itemWidth;

	private boolean touchEnabled = true;

	/**
	 * True once a single move step exceeds 5 px in x since the down; it decides whether a
	 * forwarded event becomes a cancel.
	 */
	private boolean dragged = false;

	/**
	 * Fraction of this view's width given to each page: 0.6 by default, 1.0 after setFullScale.
	 */
	private float scaleFactor;

	public HGalleryViewGroup(Context context) {
		super(context);

		init(context);
	}

	public HGalleryViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public HGalleryViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		gap = context.getResources().getDimension(R.dimen.DIP_10);
		scroller = new Scroller(context);
		scaleFactor = 0.6F;
	}

	public final void setFullScale() {
		scaleFactor = 1.0F;
	}

	public final void clearGap() {
		gap = 0.0F;
	}

	public final void setParentView(View view) {
		parentView = view;
	}

	public final void setTouchEnabled(Boolean flag) {
		touchEnabled = flag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int size = MeasureSpec.getSize(widthMeasureSpec);
		// With width 1000 and the default factor 0.6, every child is measured exactly 600 wide.
		// Its height follows the parent's spec.
		itemWidth = (int) (size * scaleFactor);

		int count = getChildCount();
		childCount = count;
		for (int index = 0; index < count; ++index) {
			View child = getChildAt(index);

			child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		offsets = new int[count];

		// A single child is centred: width 1000 and itemWidth 600 span 200 to 800.
		if (count == 1) {
			View child = getChildAt(0);
			if (child.getVisibility() != View.GONE) {
				int startLeft = (int) ((getMeasuredWidth() - itemWidth) * 0.5);
				int endRight = (int) ((getMeasuredWidth() + itemWidth) * 0.5);

				child.layout(startLeft, 0, endRight, bottom - top);
			}
		} else {
			int startLeft = 0;
			for (int index = 0; index < count; ++index) {
				View child = getChildAt(index);
				if (child.getVisibility() != View.GONE) {
					// offsets holds each page's left edge, which is the scroll value that aligns
					// it. With itemWidth 600 and gap 10 they are 0, 610, 1220. Gone
					// children take no space and keep offset 0.
					child.layout(startLeft, 0, startLeft + itemWidth, child.getMeasuredHeight());
					offsets[index] = startLeft;

					startLeft = (int) (startLeft + (itemWidth + gap));
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With zero or one child there is no paging. The only child gets the event only when touch
		// is disabled; otherwise false is returned.
		if (getChildCount() <= 1) {
			if (!touchEnabled && getChildCount() > 0) {
				return getChildAt(0).onTouchEvent(event);
			}
		} else {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}

			velocityTracker.addMovement(event);

			final int action = event.getAction();
			final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
			final int skipIndex = pointerUp ? event.getActionIndex() : -1;

			// Determine focal point
			float sumX = 0;
			float sumY = 0;
			final int count = event.getPointerCount();
			for (int i = 0; i < count; i++) {
				if (skipIndex == i)
					continue;
				sumX += event.getX(i);
				sumY += event.getY(i);
			}

			// Focus is the mean of the pointers still down. On a pointer-up the lifting finger is
			// left out, so with fingers at 100 and 300, lifting the second gives focus 100.
			final int div = pointerUp ? count - 1 : count;
			final float focusX = sumX / div;
			final float focusY = sumY / div;

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			// Re-anchoring lastX to the new focus avoids a jump.
			case MotionEvent.ACTION_POINTER_DOWN:
				lastX = focusX;
				lastY = focusY;

				moving = false;

				downIndex = currentIndex;

				if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
					dragged = false;
					scroller.forceFinished(true);
				}

				if (listener != null) {
					listener.onTouchDown();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) (lastX - focusX);

				if (Math.abs(deltaX) > 5) {
					dragged = true;
				}

				int deltaY = (int) (lastY - focusY);
				// A mostly horizontal move asks the parent to stop intercepting, so a vertical
				// scroller above leaves the swipe to this view.
				if (Math.abs(deltaX) > Math.abs(deltaY) && parentView != null) {
					((ViewGroup) parentView).requestDisallowInterceptTouchEvent(true);
				}

				lastX = focusX;
				if (currentIndex < childCount) {
					int scrollX = getScrollX();
					// The largest scroll puts the last page's right edge at this view's right
					// edge. Offsets 0, 610, 1220 with item 600 and width 1000 give 820, and the
					// delta is clamped so the scroll stays within 0 to 820.
					int width = offsets[childCount - 1] - getMeasuredWidth() + itemWidth;

					if (scrollX + deltaX > width) {
						deltaX = width - scrollX;
					} else if (scrollX + deltaX < 0) {
						deltaX = -scrollX;
					}

					scrollBy(deltaX, 0);
					scrollX = getScrollX();

					if (scrollX == offsets[childCount - 1] - getMeasuredWidth() + itemWidth) {
						if (currentIndex != childCount - 1) {
							int position = currentIndex;

							currentIndex = childCount - 1;

							moving = true;

							if (listener != null) {
								listener.onPageChanged(currentIndex, position);
							}
						}
					} else {
						// Otherwise the page whose left edge lies within half an item width of the
						// scroll becomes current: scroll 400 with item 600 falls between 310 and
						// 910, so page 1, at offset 610, is chosen.
						for (int index = 0; index < childCount; ++index) {
							int pos = offsets[index];

							if (scrollX > pos - itemWidth / 2 && scrollX < pos + itemWidth / 2) {
								if (currentIndex != index) {
									int position = currentIndex;

									currentIndex = index;

									moving = true;

									if (listener != null) {
										listener.onPageChanged(currentIndex, position);
									}
								}
								break;
							}
						}
					}
				}
				break;
			// Re-anchor to the focus of the remaining fingers.
			case MotionEvent.ACTION_POINTER_UP:
				lastX = focusX;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				final VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000);
				int xVelocity = (int) tracker.getXVelocity();

				// A rightward fling over 400 px/s goes back a page unless a drag already changed
				// the page. When the drag began on the last page, it steps back from there
				// instead.
				if (xVelocity > 400 && currentIndex > 0 && (!moving || downIndex == childCount - 1)) {
					if (downIndex == childCount - 1) {
						scrollToPage(downIndex - 1);
					} else {
						scrollToPage(currentIndex - 1);
					}
				} else if (xVelocity < -400 && currentIndex < childCount && !moving) {
					scrollToPage(currentIndex + 1);
				} else {
					scrollToPage(currentIndex);
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				if (parentView != null) {
					((ViewGroup) parentView).requestDisallowInterceptTouchEvent(false);
				}

				if (listener != null) {
					listener.onTouchUp();
				}
				break;
			}

			// With touch disabled, the page under the original down gets every event. After a drag
			// it gets ACTION_CANCEL, so a swipe is not taken as a tap.
			if (!touchEnabled) {
				if (dragged) {
					event = MotionEvent.obtain(event);
					event.setAction(MotionEvent.ACTION_CANCEL);
				}

				getChildAt(downIndex).onTouchEvent(event);
			}

			return true;
		}

		return false;
	}

	@Override
	public void computeScroll() {
		// Runs each frame while the scroller animates. Reaching targetScroll ends it early;
		// otherwise the view follows the scroller and posts another redraw.
		if (scroller.computeScrollOffset()) {
			if (scroller.getCurrX() == targetScroll) {
				scroller.abortAnimation();
			} else {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
			}

			postInvalidate();
		}
	}

	/**
	 * Clamps index to the child range and animates over 600 ms to that page's resting scroll. That
	 * is its offset, or for the last page the right limit, so in the example page 2 rests at 820,
	 * not 1220.
	 */
	private void scrollToPage(int index) {
		int page = Math.max(0, Math.min(index, getChildCount() - 1));
		if (offsets == null || page >= offsets.length) {
			return;
		}

		int delta;
		if (page == childCount - 1) {
			if (getScrollX() != offsets[childCount - 1] - getMeasuredWidth() + itemWidth) {
				delta = offsets[childCount - 1] - getMeasuredWidth() + itemWidth - getScrollX();
				scroller.startScroll(getScrollX(), 0, delta, 0, 600);
			} else {
				delta = 0;
			}
		} else {
			if (getScrollX() != offsets[page]) {
				delta = offsets[page] - getScrollX();
				scroller.startScroll(getScrollX(), 0, delta, 0, 600);
			} else {
				delta = 0;
			}
		}

		if (currentIndex != page) {
			int position = currentIndex;

			currentIndex = page;
			// startScroll has not moved the view yet, so this sum is where the new animation ends.
			targetScroll = delta + getScrollX();

			invalidate();

			if (listener != null) {
				listener.onPageChanged(currentIndex, position);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public final void scrollNext() {
		scrollToPage(currentIndex + 1);
	}

	public final void scrollToFirst() {
		if (offsets == null || offsets.length == 0) {
			return;
		}

		int oldIndex = currentIndex;
		currentIndex = 0;

		// Jumps without animation and notifies the listener even when already on page 0.
		scrollTo(offsets[currentIndex], 0);

		if (listener != null) {
			listener.onPageChanged(currentIndex, oldIndex);
		}
	}

	@Override
	public final int pageCount() {
		return getChildCount();
	}

	@Override
	public final int currentPage() {
		return currentIndex;
	}

	@Override
	public final void setListener(GalleryListener galleryListener) {
		listener = galleryListener;
	}

	@Override
	public final void scrollToFirstPage() {
		scrollToFirst();
	}

	@Override
	public final View getView() {
		return this;
	}
}

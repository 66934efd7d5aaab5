/*
 * Wraps the EcoGallery widget so it can be driven through GalleryControl and can report to a
 * GalleryListener. Flings become single key steps. A touch down is forwarded as onTouchDown and
 * every other touch action as onTouchUp. Selection changes are relayed with the new and previous
 * positions, and the previous one is kept in position.
 */
package com.iflytek.inputmethod.setting.base.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.iflytek.inputmethod.setting.base.gallery.api.GalleryControl;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.support.gallery.EcoGallery;
import com.iflytek.support.gallery.OnSelectionChangeListener;

public class CustomGallery extends EcoGallery implements GalleryControl, OnSelectionChangeListener {
	protected GalleryListener listener;

	/**
	 * Last selection reported to the listener, and -1 until the first change, so the first
	 * onPageChanged gets -1 as the old position. It is updated only while a listener is set.
	 */
	protected int position = -1;

	public CustomGallery(Context context) {
		super(context);
		setup();
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		setSoundEffectsEnabled(false);
		setOnSelectionChangeListener(this);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent event, float velocityX, float velocityY) {
		// Any fling becomes a single step; a finger moving right shows the previous item.
		// Returning true stops the gallery from gliding further.
		boolean left = event.getX() > e1.getX();
		onKeyDown(left ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	public final void setGalleryAdapter(BaseAdapter baseAdapter) {
		super.setGalleryAdapter(baseAdapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onTouchDown();
			}
			break;
		// Every action other than DOWN, MOVE included, counts as touch up here, so the listener
		// can get many onTouchUp calls in one gesture.
		default:
			if (listener != null) {
				listener.onTouchUp();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void setListener(GalleryListener galleryListener) {
		listener = galleryListener;
	}

	@Override
	public final int pageCount() {
		if (getGalleryAdapter() != null) {
			return getGalleryAdapter().getCount();
		}
		return 0;
	}

	@Override
	public final int currentPage() {
		return getSelectedPosition();
	}

	@Override
	public final void scrollNext() {
		// Key code 22 is the right D-pad key, the same step a leftward fling takes. It stops at
		// the last page: with 5 pages, selection 4 is not below 4, so nothing moves.
		if (getSelectedPosition() < pageCount() - 1) {
			onKeyDown(22, null);
		}
	}

	@Override
	public final void scrollToFirstPage() {
		showFirstItem();
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void onSelectionChanged(int i) {
		if (listener != null) {
			int tempPos = position;
			position = i;
			listener.onPageChanged(i, tempPos);
		}
	}
}

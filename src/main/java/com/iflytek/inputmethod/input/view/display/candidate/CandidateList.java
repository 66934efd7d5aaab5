/*
 * Shows candidate buttons as a paged strip through a CandidateAdapter and lets a direction input
 * move a hovered selection across it. setData hands the adapter the smart-input state and requests
 * the two marker icons, which arrive later in onResult. pageIndex holds the selection relative to
 * getFirstIndex. select moves it within the page or turns the page, onVisibilityChanged2 clamps it
 * and applies it, and setSelectedItem hovers the child and reports its absolute index. isEditable
 * and isSelected pass a child's first KeyAction to the input callback.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.View;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.ItemSelector;
import com.iflytek.inputmethod.input.view.display.callback.ViewCallback;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LinearPager;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.input.view.adapter.ItemStateListener;
import com.iflytek.inputmethod.input.view.adapter.VisibilityListener;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;

public final class CandidateList extends LinearPager<CandidateAdapter> implements HitTarget, ItemSelector, ViewCallback, VisibilityListener,
		DataLoadCallback {

	/**
	 * Text size of the number labels that CandidateAdapter draws under each candidate.
	 */
	int dividerWidth;
	/**
	 * Smallest text size for candidate text: 80% of the key height.
	 */
	float fontScale;

	private ItemSelectListener selectionListener;
	private KeyButton selectedItem;
	/**
	 * Index of the selected item within the current page.
	 */
	private int pageIndex;

	CandidateView firstIcon, secondIcon, cloudIcon;

	@Override
	public void onResult(int type, boolean success, Object result) {
		// Request codes match the loadCandidate calls in setData; any other code is ignored.
		CandidateView icon = (CandidateView) result;
		switch (type) {
		case 2001:
			firstIcon = icon;
			break;
		case 2002:
			secondIcon = icon;
			break;
		default:
			break;
		}
	}

	public CandidateList(Context context) {
		super(context);
		setAdapter(new CandidateAdapter(this));
		attachToWindow(this);
		setMargins(new int[] { 1 });
		dividerWidth = (int) context.getResources().getDimension(R.dimen.DIP_13);
		fontScale = ScreenMetrics.getKeyHeight(context) * 0.8f;
	}

	@Override
	public void setData(int flag, Object data) {
		// Only bit 1 refreshes the data. Icons are requested only while still unloaded, so
		// repeated refreshes don't reload them.
		if (BitFlags.hasFlag(flag, 1)) {
			InputContext context = getAccessibilityNode().getInputContext();
			CandidateSource session = context.getSmartState();
			getAdapter().setData(session);
			getAdapter().setHighlighted(context.getDataStore().isEnabled());
			ViewLoaderAccess access = context.getViewAccess();
			if (secondIcon == null) {
				access.loadCandidate(2002, this);
			}
			if (firstIcon == null) {
				access.loadCandidate(2001, this);
			}
		}
	}

	@Override
	public int getTopOffset() {
		return getFirstIndex();
	}

	@Override
	public int getBottomOffset() {
		int offset = getGapEnd() - getFirstIndex();
		// Clamped at 0 when the gap end lies before the first index.
		return offset < 0 ? 0 : offset;
	}

	@Override
	public void onVisibilityChanged2(int visibility) {
		int firstActual = getFirstIndex();
		int firstRelative = firstActual - getFirstIndex();
		int lastActual = getGapEnd();
		// Keeps pageIndex within 0..gapEnd - firstIndex; e.g. first index 10 and gap end 14 allow
		// 0..4, so the Integer.MAX_VALUE set by a left move becomes 4, the page's last item.
		if (pageIndex < 0)
			pageIndex = 0;
		else if (pageIndex >= lastActual - firstActual + 1)
			pageIndex = lastActual - firstActual;
		KeyButton child = (KeyButton) getChild(firstRelative + pageIndex);
		setSelectedItem(child);
	}

	@Override
	public void setItem(ItemSelectListener listener) {
		this.selectionListener = listener;
	}

	@Override
	public void clearLayoutDirty() {
		// A new layout starts the selection again at the first item of the page.
		pageIndex = 0;
		super.clearLayoutDirty();
	}

	@Override
	public void reset() {
		super.reset();
		setSelectedItem(null);
		pageIndex = 0;
	}

	@Override
	public void setViewListener(ItemStateListener listener) {
		setOnChangeListener(listener);
	}

	@Override
	protected void onChildRemoved(Grid child) {
		// Drops the selection so that a removed child is not left hovered or reported.
		if (selectedItem == child) {
			setSelectedItem(null);
		}
	}

	@Override
	public boolean isEditable() {
		// Each missing piece (selection, window, visibility, callback, action) yields false
		// instead of an event.
		if (selectedItem == null || getWindow() == null || visibility != View.VISIBLE) {
			return false;
		}
		InputCallback callback = getAccessibilityNode().getInputCallback();
		if (callback == null) {
			return false;
		}
		KeyAction action = selectedItem.getAction(0);
		if (action == null) {
			return false;
		}
		return callback.onDisplayEvent(action);
	}

	@Override
	public boolean isSelected(int index) {
		if (getWindow() == null || visibility != View.VISIBLE) {
			return false;
		}
		InputCallback callback = getAccessibilityNode().getInputCallback();
		if (callback == null) {
			return false;
		}
		KeyButton child = (KeyButton) getChild(getFirstIndex() - getFirstIndex() + index);
		if (child == null) {
			return false;
		}
		KeyAction action = child.getAction(0);
		if (action == null) {
			return false;
		}
		return callback.onDisplayEvent(action);
	}

	@Override
	public int getSelectedCount() {
		// -1 means there is no selectable item; otherwise the result is the selection's absolute
		// index.
		if (!isAttached() || visibility != View.VISIBLE || getChildCount() <= 0) {
			return -1;
		}
		return pageIndex + getFirstIndex();
	}

	@Override
	public boolean select(int direction) {
		if (getWindow() == null || visibility != View.VISIBLE) {
			return false;
		}
		// directions: 0 left, 1 up, 2 right, 3 down
		switch (direction) {
		case 0: {
			if (pageIndex > 0) {
				pageIndex--;
				KeyButton child = (KeyButton) getChild(getFirstIndex() - getFirstIndex() + pageIndex);
				setSelectedItem(child);
			} else if (hasPreviousPage()) {
				// At the first item of a page, moves to the previous page and aims at its last
				// item; the clamp in onVisibilityChanged2 turns this into the real index.
				pageIndex = Integer.MAX_VALUE;
				tryPreviousPage();
			}
			break;
		}
		case 1: {
			previousPage();
			break;
		}
		case 2: {
			// At the last item of a page, moves to the next page and selects its first item.
			if (pageIndex < getGapEnd() - getFirstIndex()) {
				pageIndex++;
				KeyButton child = (KeyButton) getChild(getFirstIndex() - getFirstIndex() + pageIndex);
				setSelectedItem(child);
			} else if (hasNextPage()) {
				pageIndex = 0;
				tryNextPage();
			}
			break;
		}
		case 3: {
			tryNextPage();
			break;
		}
		}
		// Reports the move as handled whenever the list is visible, even if nothing moved.
		return true;
	}

	@Override
	public void setIndex(int index) {
		switch (index) {
		case 0:
		case 1:
			previousPage();
			break;
		case 2:
		case 3:
			tryNextPage();
			break;
		}
	}

	@Override
	public boolean isActive() {
		return visibility == View.VISIBLE && getChildCount() > 0;
	}

	private void setSelectedItem(KeyButton item) {
		// The old item is unhovered first, so at most one child stays hovered; passing null only
		// clears the selection.
		if (selectedItem != null) {
			selectedItem.setHovered(false);
			selectedItem = null;
		}
		if (item != null) {
			selectedItem = item;
			selectedItem.setHovered(true);
			if (selectionListener != null) {
				selectionListener.onItemSelected(selectedItem, pageIndex + getFirstIndex());
			}
		}
	}
}

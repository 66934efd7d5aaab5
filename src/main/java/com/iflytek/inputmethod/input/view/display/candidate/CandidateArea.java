/*
 * A horizontally paged row of candidate buttons filled by a SearchResultAdapter. It keeps at most
 * one highlighted (hovered) button together with its absolute index and reports each new highlight
 * to the listener given through setItem. Touch-down, refills and scroll attempts that do not move
 * the pager all move the highlight. The commit methods send the chosen button's ACTION_DOWN action
 * to the input callback. setData refreshes the adapter and asks the view loader for two candidate
 * views, which come back through onResult.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.ItemSelector;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.GridRowPager;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;

/**
 * 候选视图
 */
public final class CandidateArea extends GridRowPager<SearchResultAdapter> implements HitTarget, ItemSelector, TouchEventListener, DataLoadCallback
{
	private static final String TAG = "CandidateArea";
	/**
	 * The highlighted button, paired with selectedIndex; selectedIndex is absolute (first index
	 * plus child offset) and is -1 when nothing is highlighted.
	 */
	private KeyButton selectedWord;
	private int selectedIndex = -1;
	private ItemSelectListener selectionListener;
	float maxWidth;

    @Override
    public void onResult(int callbackId, boolean result, Object extraData) {
        CandidateView candidateView = (CandidateView) extraData;
        switch (callbackId) {
            case 2001:
                candidate2001 = candidateView;
                break;
            case 2002:
                candidate2002 = candidateView;
                break;
        }
    }

    /**
     * Null until onResult delivers them, which is why setData keeps requesting them while they are
     * null.
     */
    CandidateView candidate2002;
    CandidateView candidate2001;
    CandidateView candidateSpare;

	public CandidateArea(Context context)
	{
		super(context);
		super.setAdapter(new SearchResultAdapter(this));
		setMargins(new int[]{1});
		float h = ScreenMetrics.getKeyHeight(context);
		// Limit of 80% of the key height; for example, a key height of 100 px gives 80.
		maxWidth = 0.80f * h;
	}

	@Override
	public void setData(int eventType, Object data) {
		// Only bit 1 of eventType triggers a refresh; calls without it do nothing.
		if (BitFlags.hasFlag(eventType, 1)) {
			DebugLog.info(TAG, "CandidateArea: notifyInputDataChanged: "+eventType);
			InputContext context = getAccessibilityNode().getInputContext();
			SearchResultAdapter adapter = (SearchResultAdapter)getAdapter();
			adapter.updateSearchResult(context);
			ViewLoaderAccess access = context.getViewAccess();
			// Only views not yet delivered are requested, so repeated refreshes do not reload
			// views already held.
			if (candidate2002 == null) {
                access.loadCandidate(2002, this);
            }
            if (candidate2001 == null) {
                access.loadCandidate(2001, this);
            }
		}
	}

	@Override
	public void onBoundsChanged(int left, int top, int right, int bottom)
	{
		super.onBoundsChanged(left, top, right, bottom);
		// The fling range follows the inner width, read after the superclass has applied the new bounds.
		setFlingRange(getInnerWidth());
		setMaxFlingVelocity(DistanceLimit.getInstance(context).getMaxFlingVelocity());
	}

	@Override
	public void setItem(ItemSelectListener listener)
	{
		selectionListener = listener;
	}

	@Override
	public void fillAll(boolean hasNext)
	{
		super.fillAll(hasNext);
		// After a refill the first visible child is highlighted, using its absolute index
		// getFirstIndex().
		if (getChildCount() > 0)
		{
			select(getFirstIndex(), (KeyButton)getChild(0));
		}
	}

	@Override
	protected void reset()
	{
		super.reset();
		// Clearing with -1 and null unhovers the old button without notifying the listener.
		select(-1, null);
	}

	@Override
	protected void onChildRemoved(Grid view)
	{
		// Keeps selectedWord from pointing at a button that is no longer a child.
		if (selectedWord == view)
		{
			select(-1, null);
		}
	}

	@Override
	public boolean isEditable()
	{
		// Commits the highlighted button's ACTION_DOWN action and returns the callback's result.
		// It returns false when nothing is highlighted, the view is detached or hidden, or no
		// action exists.
		if (selectedWord != null && getWindow() != null && visibility == View.VISIBLE)
		{
			InputCallback callback = getAccessibilityNode().getInputCallback();
			if (callback != null)
			{
				KeyAction tag = selectedWord.getAction(MotionEvent.ACTION_DOWN);
				if (tag != null)
				{
					return callback.onDisplayEvent(tag);
				}
			}
		}
		return false;
	}

	@Override
	public boolean select(int index)
	{
		return false;
	}

	@Override
	public boolean isSelected(int index)
	{
		if (getWindow() == null || visibility != View.VISIBLE)
		{
			return false;
		}
		InputCallback input;
		if ((input = getAccessibilityNode().getInputCallback()) == null)
		{
			return false;
		}
		KeyButton view;
		// The absolute index is converted to a child position; for example, index 12 with first
		// index 10 reads child 2.
		if ((view = (KeyButton)getChild(index - getFirstIndex())) == null)
		{
			return false;
		}
		KeyAction tag;
		if ((tag = view.getAction(MotionEvent.ACTION_DOWN)) == null)
		{
			return false;
		}
		return input.onDisplayEvent(tag);
	}

	@Override
	public boolean isActive()
	{
		return this.visibility == View.VISIBLE && this.getChildCount() > 0;
	}

	@Override
	public int getSelectedCount()
	{
		// The highlight index is reported only while attached and visible; otherwise the result is
		// -1.
		return isAttached() && visibility == View.VISIBLE && selectedIndex >= 0 ? selectedIndex : -1;
	}

	@Override
	public int getTopOffset()
	{
		return getFirstIndex();
	}

	@Override
	public int getBottomOffset()
	{
		return getChildCount();
	}

	@Override
	protected boolean trackMotionScroll(int x, int y)
	{
		boolean moved = super.trackMotionScroll(x, y);
		int count = getChildCount();
		// Runs only when the pager itself did not move, so the scroll attempt shifts the highlight
		// instead.
		if (count > 0 && !moved)
		{
			int current = 0;
			if (y < 0)	// select lefter one
			{
				// Scans forward from the highlight to the first child whose left edge, less the
				// scroll offset, lies at or after the content's left edge.
				int valid = left + padding.left;
				if (selectedIndex != -1)
				{
					current = selectedIndex - getFirstIndex();
				}
				for (int i = current; i < count; ++i)
				{
					KeyButton candidate = (KeyButton)getChild(i);
					int position = candidate.getLeft() - offsetX;
					if (position >= valid)
					{
						select(i + getFirstIndex(), (KeyButton)getChild(i));
						break;
					}
				}
			}
			else	// select righter one
			{
				int valid = left + width - padding.right;
				// With no highlight the backward scan starts at the last child and stops at the
				// first child whose shifted right edge fits inside the content's right edge.
				current = selectedIndex == -1 ? count - 1 : selectedIndex - getFirstIndex();
				for (int i = current; i >= 0; --i)
				{
					KeyButton candidate = (KeyButton)getChild(i);
					int position = candidate.getRight() - offsetX;
					if (position <= valid)
					{
						select(i + getFirstIndex(), (KeyButton)getChild(i));
						break;
					}
				}
			}
		}
		return moved;
	}

	@Override
	public boolean onTouchEvent(Grid source, MotionEvent motion)
	{
        KeyButton v = (KeyButton) source;
		if (DebugLog.isDebugging())
		{
			DebugLog.debug(TAG, "onTouchEvent Tag=" + v.getTag() + "getWidth=" + v.getWidth());
		}
		switch (motion.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				// The button's tag holds its absolute index as an Integer.
				select(((Integer) v.getTag()).intValue(), v);
				break;
			}
		}
		return v.onTouchEvent(v, motion);
	}

	private void select(int position, KeyButton view)
	{
		// An unchanged index returns at once, so the listener is never told twice about the same
		// index, even when a different view is passed.
		if (selectedIndex == position)
		{
			return;
		}
		if (selectedWord != null)
		{
			selectedWord.setHovered(false);
			selectedWord = null;
		}
		selectedIndex = position;
		// The listener is notified only when a view is given, so clearing stays silent.
		if (view != null)
		{
			selectedWord = view;
			selectedWord.setHovered(true);
			if (selectionListener != null)
			{
				selectionListener.onItemSelected(selectedWord, selectedIndex);
			}
		}
	}
}

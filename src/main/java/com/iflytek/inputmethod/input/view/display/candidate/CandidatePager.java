/*
 * Pages through candidate symbols, showing one KeyButton per item from a CandidatePagerAdapter
 * that reads back from this pager. A keyboard-style selection is kept as selectedKey, drawn
 * hovered, plus selectionOffset counted from endDrag(); select moves it one step and crosses to
 * the neighbouring page at either end. onVisibilityChanged2 then clamps the offset into the
 * visible range and hovers the matching child. Items are loaded when setData carries flag 16, and
 * onResult keeps the group whose mode matches the store's count.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.View;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.display.callback.ItemSelector;
import com.iflytek.inputmethod.input.view.display.callback.ViewCallback;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LinearPager;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.input.view.adapter.ItemStateListener;
import com.iflytek.inputmethod.input.view.adapter.VisibilityListener;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public final class CandidatePager extends LinearPager<CandidatePagerAdapter> implements ItemSelector, ViewCallback, VisibilityListener, ValueCallback {
    int gap;
    private KeyButton selectedKey;
    /**
     * Selection offset from endDrag(); child index is endDrag() - getFirstIndex() + selectionOffset, and
     * the absolute index is endDrag() + selectionOffset.
     */
    private int selectionOffset;
    private ItemSelectListener selectionListener;

    public CandidatePager(Context context) {
        super(context);
        setAdapter(new CandidatePagerAdapter(this));
        attachToWindow(this);
        // gap is the text size of the index label that CandidatePagerAdapter draws under each
        // candidate.
        setMargins(new int[]{16});
        this.gap = (int) context.getResources().getDimension(R.dimen.DIP_13);
    }

    @Override
    public final void reset() {
        super.reset();
        setCurrentPage((KeyButton) null);
        this.selectionOffset = 0;
    }

    @Override
    public final void clearLayoutDirty() {
        this.selectionOffset = 0;
        super.clearLayoutDirty();
    }

    @Override
    protected final void onChildRemoved(Grid child) {
        // Keeps selectedKey from pointing at a child the pager no longer holds;
        // setCurrentPage(null) also clears its hover.
        if (this.selectedKey == child) {
            setCurrentPage((KeyButton) null);
        }
    }

    @Override
    public final void setViewListener(ItemStateListener listener) {
        setOnChangeListener(listener);
    }

    @Override
    public final void setData(int action, Object data) {
        // Flag 16 asks for the symbol groups to be loaded again
        if (BitFlags.hasFlag(action, 16)) {
            // This pager is passed as the ValueCallback; onResult below takes the list of
            // SymbolGroup it is given.
            getAccessibilityNode().getInputContext().getCandidateStore().loadList(this);
        }
    }

    @Override
    public final boolean isActive() {
        // An empty pager is never active.
        return this.visibility == View.VISIBLE && getChildCount() > 0;
    }

    @Override
    public final void setIndex(int type) {
        // Codes 0 and 1 both go back a page, 2 and 3 both go forward, and any other code is
        // ignored.
        switch (type) {
            case 0:
            case 1:
                previousPage();
                return;
            case 2:
            case 3:
                tryNextPage();
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean select(int selectType) {
        // Once shown in a window, every selectType returns true, including codes that change
        // nothing.
        if (getWindow() == null || this.visibility != View.VISIBLE) {
            return false;
        }
        switch (selectType) {
            case 0:
                // Example: with endDrag() 10, getFirstIndex() 8 and offset 2, a left step makes
                // the offset 1 and hovers child 3, absolute item 11; at offset 0 the step goes to
                // the previous page instead.
                if (this.selectionOffset > 0) {
                    this.selectionOffset--;
                    setCurrentPage((KeyButton) getChild((endDrag() - getFirstIndex()) + this.selectionOffset));
                } else if (hasPreviousPage()) {
                    // MAX_VALUE stands for the last item: onVisibilityChanged2 clamps it down to
                    // getGapEnd() - endDrag().
                    this.selectionOffset = Integer.MAX_VALUE;
                    tryPreviousPage();
                }
                return true;
            case 1:
                previousPage();
                return true;
            case 2:
                // Example: with endDrag() 10 and getGapEnd() 14 the offset can grow to 4; at 4 a
                // right step opens the next page and restarts at offset 0.
                if (this.selectionOffset < getGapEnd() - endDrag()) {
                    this.selectionOffset++;
                    setCurrentPage((KeyButton) getChild((endDrag() - getFirstIndex()) + this.selectionOffset));
                } else if (hasNextPage()) {
                    this.selectionOffset = 0;
                    tryNextPage();
                }
                return true;
            case 3:
                tryNextPage();
                return true;
            default:
                return true;
        }
    }

    @Override
    public final boolean isEditable() {
        if (this.selectedKey == null || getWindow() == null || this.visibility != View.VISIBLE) {
            return false;
        }
        InputCallback callback = getAccessibilityNode().getInputCallback();
        if (callback == null) {
            return false;
        }
        // Only the hovered button's first action is fired, and the callback's answer is returned;
        // any missing piece before that gives false.
        KeyAction action = this.selectedKey.getAction(0);
        if (action == null) {
            return false;
        }
        return callback.onDisplayEvent(action);
    }

    @Override
    public final boolean isSelected(int selectType) {
        if (getWindow() == null) {
            return false;
        }
        if (this.visibility != View.VISIBLE) {
            return false;
        }
        InputCallback callback = getAccessibilityNode().getInputCallback();
        if (callback == null) {
            return false;
        }
        // selectType is an offset from endDrag() here, not the current selection: 0 fires the
        // first item of the range, whatever is hovered.
        KeyButton button = (KeyButton) getChild((endDrag() - getFirstIndex()) + selectType);
        if (button == null) {
            return false;
        }
        KeyAction action = button.getAction(0);
        if (action == null) {
            return false;
        }
        return callback.onDisplayEvent(action);
    }

    @Override
    public final int getSelectedCount() {
        if (isAttached() && this.visibility == View.VISIBLE && getChildCount() > 0) {
            // Absolute index of the selection; -1 means detached, hidden or empty.
            return this.selectionOffset + endDrag();
        }
        return -1;
    }

    @Override
    public final void setItem(ItemSelectListener listener) {
        this.selectionListener = listener;
    }

    private void setCurrentPage(KeyButton button) {
        // The old button always loses its hover first, so at most one is hovered; the listener
        // hears only of a non-null selection, with its absolute index.
        if (this.selectedKey != null) {
            this.selectedKey.setHovered(false);
            this.selectedKey = null;
        }
        if (button != null) {
            this.selectedKey = button;
            this.selectedKey.setHovered(true);
            if (this.selectionListener != null) {
                this.selectionListener.onItemSelected(this.selectedKey, endDrag() + this.selectionOffset);
            }
        }
    }

    @Override
    public final void onResult(Object data, Object newState) {
        ArrayList groups = (ArrayList) data;
        if (isAttached()) {
            int symbolType;
            // A null or empty list, or no group with a matching mode, clears the adapter; with
            // several matches the first wins. While detached nothing changes.
            if (groups == null || groups.size() <= 0) {
                getAdapter().setItems((List) null);
                return;
            }
            symbolType = getAccessibilityNode().getInputContext().getCandidateStore().getCount();
            for (int i = 0; i < groups.size(); i++) {
                SymbolGroup group = (SymbolGroup) groups.get(i);
                if (group.getMode() == symbolType) {
                    getAdapter().setItems(group.getSymbols());
                    return;
                }
            }
            getAdapter().setItems((List) null);
        }
    }

    @Override
    public final void onVisibilityChanged2(int visibility) {
        int begin = endDrag();
        int end = getGapEnd();
        // Keep the selection offset within the visible range
        if (this.selectionOffset < 0) {
            this.selectionOffset = 0;
        } else if (this.selectionOffset > end - begin) {
            this.selectionOffset = end - begin;
        }
        setCurrentPage((KeyButton) getChild((begin - getFirstIndex()) + this.selectionOffset));
    }
}

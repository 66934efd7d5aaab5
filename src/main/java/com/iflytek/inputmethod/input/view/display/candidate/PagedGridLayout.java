package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.CandidateStore;
import com.iflytek.inputmethod.input.view.grid.GridRowPager;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

/**
 * Layout manager used for page-division display.
 * 
 */
public final class PagedGridLayout extends GridRowPager<PagedGridAdapter> {
    /**
     * Constant used as flag for bit operation.
     */
    private static final int FLAG_SEGMENT_LIST = 8;

    /**
     * Source data.
     */
    ArrayList<SymbolGroup> items;

    /**
     * Selected index.
     */
    int selectedIndex;

    /**
     * Creates a new instance of {@code PagedGridLayout} using the specified parameters.
     *
     * @param context
     *            Hosted context
     */
    public PagedGridLayout(Context context) {
        super(context);

        // Sets adapter and data flags.
        setAdapter(new PagedGridAdapter(this));
        setMargins(new int[] { FLAG_SEGMENT_LIST });
    }

    @Override
    public void onBoundsChanged(int l, int t, int r, int b) {
        super.onBoundsChanged(l, t, r, b);

        // Update the fling range and the fling velocity.
        int innerWidth = getInnerWidth();
        // Both are recomputed on every bounds change, so they follow resizing.
        setFlingRange(innerWidth);
        setMaxFlingVelocity(DistanceLimit.getInstance(context).getMaxFlingVelocity());
    }

    @Override
    public void setData(int flags, Object data) {
        if (BitFlags.hasFlag(flags, FLAG_SEGMENT_LIST)) {
            final CandidateStore bank = getAccessibilityNode().getInputContext().getCandidateStore();
            if (bank != null) {
                final int position = bank.getCount();
                if (items == null) {
                    // Fetch list async.
                    bank.loadList(new ValueCallback() {
                        @Override
                        public void onResult(Object result, Object extra) {
                            final ArrayList<SymbolGroup> list = (ArrayList<SymbolGroup>) result;
                            // A null result is ignored and items stays null, so the next setData
                            // call loads again.
                            if (list != null) {
                                // Sets items and position using the index.
                                items = list;
                                // The group id is matched against getMode; when nothing matches,
                                // index 0 is selected.
                                selectedIndex = indexOfItemId(position);

                                // Update view's data.
                                ((PagedGridAdapter) getAdapter()).setData(list);
                            }
                        }
                    });
                } else {
                    int pos = indexOfItemId(position);
                    if (selectedIndex != pos) {
                        selectedIndex = pos;

                        // Child i shows item getFirstIndex() + i. For example, with first
                        // index 4, child 2 is item 6. Only visible children are relocked here; the
                        // rest get their lock state in createView.
                        final int size = getChildCount();
                        for (int i = 0; i < size; ++i) {
                            final KeyButton button = (KeyButton) getChild(i);
                            if (getFirstIndex() + i == selectedIndex) {
                                button.setLocked(true);
                            } else {
                                button.setLocked(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns index of the specified page.
     * 
     * @param id Page id.
     * 
     * @return Returns the matched segment index. If not found, return {@code 0}.
     */
    final int indexOfItemId(int id) {
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            if (items.get(i) != null && items.get(i).getMode() == id)
                return i;
        }

        // Use default segment index.
        return 0;
    }

    @Override
    public void onDetached() {
        super.onDetached();

        // Release references.
        reset();
        items = null;
    }

    @Override
    public void clearLayoutDirty() {
        super.clearLayoutDirty();

        // Track the selected position.
        trackMove(selectedIndex);
    }
}

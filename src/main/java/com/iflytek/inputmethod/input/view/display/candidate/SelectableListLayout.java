package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.CandidateStore;
import com.iflytek.inputmethod.input.view.display.callback.ViewCallback;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.IrregularGridPager;
import com.iflytek.inputmethod.input.view.adapter.ItemStateListener;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

/**
 * View container with selectable list display.
 *
 */
public final class SelectableListLayout extends IrregularGridPager
        implements ViewCallback {
    /**
     * Constant used as flag for bit operation.
     */
    protected static final int FLAG_TAB_LIST = 16;

    /**
     * Current pressed item.
     */
    private KeyButton selectedItem;

    /**
     * Current selected tab index.
     */
    int selectedIndex;

    /**
     * Data source of the list.
     */
    ArrayList<SymbolGroup> items;

    /**
     * Creates a new instance of {@code SelectableListLayout} using the specified parameters.
     *
     * @param context
     *            Hosted context
     */
    public SelectableListLayout(Context context) {
        super(context);

        // Sets adapter and data flags.
        setAdapter(new ListItemAdapter(this));
        setMargins(new int[] { FLAG_TAB_LIST });
    }

    @Override
    public void setData(int flags, Object data) {
        if (BitFlags.hasFlag(flags, FLAG_TAB_LIST)) {
            final CandidateStore store = getAccessibilityNode().getInputContext().getCandidateStore();
            if (store != null) {
                // The store count is read before the asynchronous load, so the callback matches
                // groups against the value from this call.
                final int position  = store.getCount();
                if (items == null) {
                    // Fetch list async.
                    store.loadList(new ValueCallback() {
                        @Override
                        public void onResult(Object result, Object extra) {
                            final ArrayList<SymbolGroup> list = (ArrayList<SymbolGroup>) result;
                            items = list;
                            // A null or empty result is still stored, but nothing is selected and
                            // the adapter keeps its previous data.
                            if (items != null && !items.isEmpty()) {
                                // Sets position dynamically.
                                selectedIndex = indexOfGroup(position);

                                // Notify for selection changes.
                                selectItem(selectedIndex);
                            }
                        }
                    });
                } else {
                    // The adapter is refreshed only when the resolved page index actually changes.
                    int pos = indexOfGroup(position);
                    if (selectedIndex != pos && !items.isEmpty()) {
                        selectedIndex = pos;
                        selectItem(selectedIndex);
                    }
                }
            }
        }
    }

    /**
     * Finds the index of the group with the specified id.
     * @param id Item ID
     * @return Returns the matched page index. If not found, return {@code 0}.
     */
    private int indexOfGroup(int id) {
        // items must be non-null here. Group ids are compared with getMode, and when no group
        // matches, page 0 is used.
        int size = items.size();
        for (int i = 0; i < size; ++i) {
            if (items.get(i) != null && items.get(i).getMode() == id)
                return i;
        }

        // Use default page.
        return 0;
    }

    @Override
    public void onDetached() {
        super.onDetached();

        // Clear certain references.
        reset();
        // Clearing items makes the next setData call reload the list.
        items = null;
    }

    /**
     * Shows the symbols of the group at the specified position.
     *
     * @param position Position to be set.
     */
    final void selectItem(int position) {
        // position must be a valid index into items. A null group leaves the adapter's data
        // unchanged.
        final SymbolGroup group = items.get(position);
        if (group != null) {
            ((ListItemAdapter) getAdapter()).setData(group.getSymbols());
        }
    }

    @Override
    public void setViewListener(ItemStateListener listener) {
        setOnChangeListener(listener);
    }

    @Override
    public void setIndex(int index) {
        // Only 1 and 3 change the page; any other index is ignored.
        if (index == 1) {
            tryNextPage();
        } else if (index == 3) {
            tryPreviousPage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super result is returned unchanged, and the pressed state is handled on top of it.
        final boolean result = super.onTouchEvent(event);

        // Also handles press event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final Grid target = getTouchTarget();
                if (target != null && target instanceof KeyButton) {
                    selectedItem = (KeyButton) target;
                    selectedItem.setPressedDown(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selectedItem != null) {
                    // selectedItem keeps its reference after release; it is cleared only when the
                    // child is removed.
                    selectedItem.setPressedDown(false);
                }
                break;
            default:
                break;
        }

        // Return the value.
        return result;
    }

    @Override
    protected void onChildRemoved(Grid child) {
        super.onChildRemoved(child);

        // Reset pressed item if selected.
        if (selectedItem == child) {
            // The pressed state is reset before the reference is dropped, so a removed button is
            // not left marked as pressed.
            selectedItem.setPressedDown(false);
            selectedItem = null;
        }
    }
}

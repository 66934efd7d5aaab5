/*
 * Shows menu entries as a paged row of keys that come from a SuperscriptItemAdapter and send their
 * touches back to this view. A press on a key reports its tag, the entry index, to the click
 * listener. setSelectedIndex locks the matching visible key, unlocks the others and notifies the
 * selection listener. The selected index is shared with two readers: the adapter locks the key
 * again when it rebinds, and drawDividers leaves out the dividers on either side of the selected
 * key.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.GridRowPager;
import com.iflytek.inputmethod.input.view.adapter.ItemClickListener;
import com.iflytek.inputmethod.input.view.adapter.ItemUpdateListener;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Title: SelectableListView<br>
 * Description: 可点选列表<br>
 */
public final class SelectableListView extends GridRowPager<SuperscriptItemAdapter> implements TouchEventListener {

    //是否是可选列表
    boolean selectable;
    private ItemClickListener itemClickListener;
    private ItemUpdateListener selectionListener;

    /**
     * The selected index is absolute among all entries, not a child position, and -1 matches no
     * entry.
     */
    int selectedIndex = -1;
    int spacing;

    public SelectableListView(Context container) {
        super(container);
        markLayoutPending();
        SuperscriptItemAdapter adapter2 = new SuperscriptItemAdapter(this);
        setAdapter(adapter2);
        getAdapter().superscript = new DrawableWrapper(context, R.drawable.superscript_bg);
        spacing = (int) context.getResources().getDimension(R.dimen.DIP_4);
        spacing = 0;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final void setOnItemClickListener(ItemClickListener myListener) {
        this.itemClickListener = myListener;
    }

    public final void setOnSelectionChangeListener(ItemUpdateListener myListener) {
        this.selectionListener = myListener;
    }

    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom) {
        super.onBoundsChanged(left, top, right, bottom);
        int height = this.height;
        // A third of the height becomes the top and bottom inner margin. A height of 90 gives 30
        // above and 30 below.
        int offset = height / 3;
        setMargin2(0, offset, 0, offset);
    }

    public final void setSelectedIndex(int index) {
        // Setting the same index again changes nothing and does not notify the listener.
        if (selectedIndex != index) {
            selectedIndex = index;
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                KeyButton child = (KeyButton) getChild(i);
                // Converts the index to a position among the current children before comparing.
                if (index - getFirstIndex() == i) {
                    child.setLocked(true);
                } else {
                    child.setLocked(false);
                }
            }

            if (selectionListener != null) {
                selectionListener.onItemUpdate(this, index);
            }
        }
    }

    @Override
    protected final void drawDividers(Canvas cvs) {
        if (divider == null || dividerWidth < 0) {
            return;
        }
        int count = getChildCount();
        // Each divider runs from below the top padding and inner margin down to above the bottom
        // padding and inner margin.
        int y0 = top + padding.top;
        y0 += margin2.top;
        int y = top + height;
        y -= padding.bottom;
        y -= margin2.bottom;
        // One divider follows each child except the last. If the selected child is at position 2,
        // the dividers after children 1 and 2 are skipped.
        for (int i = 0; i < count - 1; ++i) {
            int selectedPos = selectedIndex - getFirstIndex();
            //在选中按钮的左右不需要分隔线
            if (selectedPos != i && selectedPos != i + 1) {
                Grid child = getChild(i);
                int x2 = child.getRight();
                // The divider's x is the child's right edge plus the right margin and the left
                // inner margin.
                x2 += margin.right;
                x2 += margin2.left;
                divider.setBounds(x2, y0, x2 + dividerWidth, y);
                divider.draw(cvs);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(Grid grid, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (itemClickListener != null) {
                    // The tag is the entry index the adapter set on the key. Returning false lets
                    // the event continue to other handlers.
                    int tag = (Integer) grid.getTag();
                    itemClickListener.onItemClick(this, tag);
                }
                break;
        }
        return false;
    }
}

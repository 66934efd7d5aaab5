package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.inputmethod.ResourceStyleables;

/**
 * ListView whose rows are reordered by dragging (through its DragSortController) and whose check
 * views report taps to a CheckListener.
 */
public class DragSortListView extends ListView {
    private RemoveListener removeListener;
    private DragSortListener dragSortListener;
    private DragSortController controller;
    private boolean dragEnabled = true;
    private int checkViewId;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.DragSortListView);
        dragEnabled = a.getBoolean(ResourceStyleables.DragSortListView_drag_enabled, true);
        checkViewId = a.getResourceId(ResourceStyleables.DragSortListView_slider_checkbox_id, 0);
        a.recycle();
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragSortListener(DragSortListener listener) {
        dragSortListener = listener;
    }

    public void setDragSortController(DragSortController controller) {
        this.controller = controller;
    }

    /** Called by the controller when a dragged row is let go over position {@code to}. */
    void drop(int from, int to) {
        int headers = getHeaderViewsCount();
        if (removeListener instanceof DropListener && from >= headers && to >= headers) {
            ((DropListener) removeListener).drop(from - headers, to - headers);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && checkViewId != 0
                && dragSortListener instanceof CheckListener && !(controller != null && controller.isDragging())) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View check = row == null ? null : row.findViewById(checkViewId);
            int checkLeft = check == null ? 0 : leftInList(check);
            if (check != null && ev.getX() >= checkLeft && ev.getX() <= checkLeft + check.getWidth()) {
                ((CheckListener) dragSortListener).onItemCheck(position);
                return true;
            }
        }
        if (dragEnabled && controller != null && controller.onTouch(this, ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private int leftInList(View view) {
        int left = 0;
        for (View v = view; v != null && v != this; v = (View) v.getParent()) {
            left += v.getLeft();
        }
        return left;
    }
}

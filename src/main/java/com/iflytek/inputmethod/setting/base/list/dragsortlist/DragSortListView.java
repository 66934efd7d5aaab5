package com.iflytek.inputmethod.setting.base.list.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.inputmethod.setting.smartisansettings.widget.DragSortController;

/**
 * Drag-to-reorder list of the setting pages: the smartisan drag list with its controller, telling
 * a DropListener and an OnItemMoveListener where a row was dropped.
 */
public class DragSortListView extends com.iflytek.inputmethod.setting.smartisansettings.widget.DragSortListView
        implements com.iflytek.inputmethod.setting.smartisansettings.widget.DropListener {
    private DropListener dropListener;
    private OnItemMoveListener moveListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragSortController(new DragSortController(this));
        setRemoveListener(this);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setDragListener(OnItemMoveListener listener) {
        moveListener = listener;
    }

    @Override
    public void drop(int from, int to) {
        if (dropListener != null) {
            dropListener.onDrop(from, to);
        }
        if (moveListener != null) {
            moveListener.onItemMove(from, to);
        }
    }
}

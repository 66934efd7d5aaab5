package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch handler of DragSortListView: a row held for the long-press time and then moved is
 * dragged, and released over another row it is dropped there.
 */
public class DragSortController implements View.OnTouchListener {
    private final DragSortListView listView;
    private int fromPosition = AdapterView.INVALID_POSITION;
    private long downTime;
    private boolean dragging;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fromPosition = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
                downTime = ev.getEventTime();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && fromPosition != AdapterView.INVALID_POSITION
                        && ev.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                    dragging = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    int to = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to != AdapterView.INVALID_POSITION) {
                        listView.drop(fromPosition, to);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
            default:
                return dragging;
        }
    }
}

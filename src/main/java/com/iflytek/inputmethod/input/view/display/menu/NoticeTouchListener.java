/*
 * Handles touches on a notice row's close key. A press shows the key's popup state and a cancel
 * clears it. A release while that state is still shown clears it and reports the row to the
 * owner's select listener, with type 1 and the notice at holder.position. The index is checked
 * against the current list because setNotices can replace it after the row was bound. Every event
 * is consumed by returning true.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;

/**
 * Title: NoticeTouchListener<br>
 * Description: 消息提醒<br>
 */
final class NoticeTouchListener implements TouchEventListener {

    final NoticeAdapter adapter;
    final NoticeHolder holder;

    NoticeTouchListener(NoticeAdapter adapter, NoticeHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.input.view.adapter.TouchEventListener#onTouchEvent(com.iflytek.inputmethod.input.view.grid.Grid, android.view.MotionEvent)
     */
    @Override
    public final boolean onTouchEvent(Grid grid, MotionEvent event) {
        KeyButton key = (KeyButton) grid;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                key.setPopupVisible(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                key.setPopupVisible(false);
                break;
            case MotionEvent.ACTION_UP:
                // After a cancel the popup flag is already off, so a later release reports
                // nothing.
                if (key.isPopupVisible()) {
                    key.setPopupVisible(false);
                    int position = holder.position;
                    if (adapter.notices != null && position < adapter.notices.size()) {
                        if (adapter.owner.selectListener != null) {
                            adapter.owner.selectListener.onItemSelected(1, position, adapter.notices.get(position));
                        }
                    }
                }
                break;
        }
        return true;
    }
}

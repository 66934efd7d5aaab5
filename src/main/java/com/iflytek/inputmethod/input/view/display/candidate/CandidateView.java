/*
 * Shows smart candidates as pages of key buttons whose content is built by a CandidateViewAdapter.
 * setData with flag 1 hands the current candidate source to that adapter. It also asks the view
 * loader for two corner icons, which arrive later through onResult and are read by the adapter
 * when it binds cells. Touches on each button are reported to an ItemSelectListener. The
 * view-level touch handler keeps the pressed look on the touched button until release, or until
 * that button is removed. The selection methods always report that nothing is selected.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.ItemSelector;
import com.iflytek.inputmethod.input.view.display.callback.ViewCallback;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.IrregularGridPager;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.input.view.adapter.ItemStateListener;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;

/**
 * 输入法候选view.
 */
public class CandidateView extends IrregularGridPager implements HitTarget, ItemSelector,
        ViewCallback, TouchEventListener, DataLoadCallback {

    /**
     * Also used as the log tag by CandidateViewAdapter.
     */
    final static String TAG = CandidateView.class.getSimpleName();

    /**
     * Created lazily by CandidateViewAdapter the first time a span-1 cell is built, then shared by
     * all such cells.
     */
    com.iflytek.inputmethod.input.view.drawable.CandidateView cloudIcon;
    /**
     * Filled by onResult for type 2002 and used as the top icon for selectable candidates. It
     * stays null until loaded.
     */
    com.iflytek.inputmethod.input.view.drawable.CandidateView secondaryIcon;
    /**
     * Filled by onResult for type 2001 and used as the top icon for candidates whose weight has
     * the AssetExtractor flag. It stays null until loaded.
     */
    com.iflytek.inputmethod.input.view.drawable.CandidateView primaryIcon;

    private ItemSelectListener selectListener;
    /**
     * The button currently shown as pressed. Only onChildRemoved sets it back to null.
     */
    private KeyButton pressedView;
    /**
     * The adapter uses this as the minimum text size of each candidate's text drawable. A key
     * height of 50 gives 40.
     */
    float scaleFactor;

    @Override
    public final void onResult(int type, boolean cached, Object obj) {
        // The cast runs before the switch, so obj must be of this drawable type, or null, for any
        // type code. Type codes other than 2001 and 2002 are ignored.
        com.iflytek.inputmethod.input.view.drawable.CandidateView c = (com.iflytek.inputmethod.input.view.drawable.CandidateView) obj;
        switch (type) {
            case 2001:
                primaryIcon = c;
                break;
            case 2002:
                secondaryIcon = c;
                break;
        }
    }

    /**
     * 构造方法
     */
    public CandidateView(Context context) {
        super(context);

        // setData casts getGridAdapter() back to CandidateViewAdapter, so the adapter set here
        // must stay of that type.
        setAdapter(new CandidateViewAdapter(this));

        setMargins(new int[] {
            1
        });

        scaleFactor = ScreenMetrics.getKeyHeight(context) * 0.8f;
    }

    @Override
    public final int getTopOffset() {
        return getFirstIndex();
    }

    @Override
    public final int getBottomOffset() {
        return getChildCount();
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isSelected(int index) {
        return false;
    }

    @Override
    public final int getSelectedCount() {
        return 0;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final boolean select(int action) {
        return false;
    }

    @Override
    public final void setItem(ItemSelectListener listener) {
        // Stored for onTouchEvent(Grid, MotionEvent), which skips reporting while it is null.
        this.selectListener = listener;
    }

    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom) {
        super.onBoundsChanged(left, top, right, bottom);
    }

    @Override
    public final void setData(int type, Object value) {
        if (BitFlags.hasFlag(type, 1)) {
            InputContext input = getAccessibilityNode().getInputContext();
            CandidateSource candidate = input.getSmartState();
            CandidateViewAdapter adapter = (CandidateViewAdapter) getGridAdapter();
            // setCandidates logs the candidate count at once, so the smart state must be non-null
            // when flag 1 is set.
            adapter.setCandidates(candidate);

            // 角标图标未加载时异步加载, 结果在onResult中回调
            ViewLoaderAccess access = input.getViewAccess();
            // An icon is requested only while its field is still null, so once both have loaded,
            // later updates send no more requests.
            if (secondaryIcon == null) {
                access.loadCandidate(2002, this);
            }
            if (primaryIcon == null) {
                access.loadCandidate(2001, this);
            }
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        reset();
    }

    @Override
    public final void setViewListener(ItemStateListener listener) {
        setOnChangeListener(listener);
    }

    @Override
    public final void setIndex(int flags) {
        // 1 turns to the previous page and 3 tries the next page. Any other value does nothing.
        if (flags == 1) {
            previousPage();
        } else if (flags == 3) {
            tryNextPage();
        }
    }

    @Override
    public final boolean onTouchEvent(Grid view, MotionEvent event) {
        KeyButton button = (KeyButton) view;
        // The tag is the position stored by the adapter in createView. It must be an Integer or
        // this cast fails.
        int pos = ((Integer) button.getTag()).intValue();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press reports the button's position. Release or cancel reports 0 for the same
                // view.
                if (selectListener != null) {
                    selectListener.onItemSelected(view, pos);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selectListener != null) {
                    selectListener.onItemSelected(view, 0);
                }
                break;
        }

        // After reporting, the event still goes to the button's own handler, whose result is
        // returned.
        return button.onTouchEvent(view, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The pager handles the event first, and only then is its touch target read to mark the
        // pressed button.
        boolean ret = super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Grid view = getTouchTarget();
                if (view != null && view instanceof KeyButton) {
                    pressedView = (KeyButton) view;
                    pressedView.setPressedDown(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release clears the pressed look but keeps the reference, so a later removal of
                // the same child clears it again and drops it.
                if (pressedView != null) {
                    pressedView.setPressedDown(false);
                }
                break;
        }

        return ret;
    }

    @Override
    protected final void onChildRemoved(Grid child) {
        super.onChildRemoved(child);

        // Clears the pressed look and the reference when the pressed button is removed.
        if (pressedView == child) {
            pressedView.setPressedDown(false);
            pressedView = null;
        }
    }
}

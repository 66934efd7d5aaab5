/*
 * Hosts the bubble content, owns its display mode and places a magnifier popup. setAnchorInfo
 * builds a new BubbleContainer whenever the themed background changes, and reset drops it;
 * setMode, refreshMode and handleTouch use the container unguarded, so they need setAnchorInfo to
 * have run. setMode stores the mode before calling container.setMode, because the container reads
 * it back through getMode, then calls relayout and runs the lifecycle: FIRST clears the container,
 * sets the pinyin index to -1 and calls onStart, while SECOND calls onStop. showAt creates the
 * MagnifierPopup on first use and computes its offset.
 */
package com.iflytek.inputmethod.input.view.display.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.input.view.callback.Lifecycle;
import com.iflytek.inputmethod.input.view.display.host2.BubbleHost;
import com.iflytek.inputmethod.input.view.display.host2.DismissListener;
import com.iflytek.inputmethod.input.view.display.bubble.callback.PositionInfo;
import com.iflytek.inputmethod.input.view.display.bubble.data.Mode;
import com.iflytek.inputmethod.input.view.display.composing.edit.view.impl.ComposingMode;
import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;
import com.iflytek.inputmethod.input.view.display.bubble.view.BubbleContainer;
import com.iflytek.inputmethod.input.view.display.composing.window.MagnifierPopup;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.smartisan.R;

public final class BubblePopup extends BalloonContentView implements BubbleHost {

    public final void setAnchorInfo(ThemedBackgroundGrid anchor) {
        // Identity check: passing the current anchor again keeps the existing container and its
        // state.
        if (this.anchorInfo != anchor) {
            this.anchorInfo = anchor;
            // Binds only the panel's candidate source before the new container becomes the
            // content.
            this.bind(null, null, null, this.model.getCandidateSource(), null);
            BubbleContainer bubbleContainer = new BubbleContainer(this.context, this.anchorInfo, this);
            this.setContent(bubbleContainer);
            this.container = bubbleContainer;
        }

    }

    private DismissListener modeListener;
    private View anchorView;
    private ThemedBackgroundGrid anchorInfo;
    private Lifecycle listener;
    private PanelContext model;

    public final void setListener(Lifecycle listener) {
        this.listener = listener;
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    /**
     * Starts at FIRST; setMode ignores a request equal to it, so relayout and lifecycle callbacks
     * fire only on real changes.
     */
    private int mode;
    private BubbleContainer container;
    private MagnifierPopup popupWindow;
    private Context context;

    public final void dismissPopup() {
        // Both steps are null-guarded, so this works before any popup or container exists.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        if (this.container != null) {
            this.container.clear();
        }
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public PanelContext getItem() {
        return this.model;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            // The mode is stored before this call because the container's layout reads it back
            // through getMode.
            this.container.setMode(mode);
            this.modeListener.relayout();

            if (mode == Mode.FIRST) {
                this.container.clear();
                this.model.getSmartService().setPinyinIndex(-1);

                if (this.listener != null) {
                    this.listener.onStart();
                }

            } else if (mode == Mode.SECOND) {
                if (this.listener != null) {
                    this.listener.onStop();
                }

            }

        }
    }

    @Override
    public final void requestLayout() {
        super.requestLayout();
    }

    public final void setAnchorView(ViewGroup candidateView) {
        // Kept for a popup created later and applied now if one already exists.
        this.anchorView = candidateView;
        if (this.popupWindow != null) {
            this.popupWindow.setAnchor(this.anchorView);
        }
    }

    public final ThemedBackgroundGrid getAnchorInfo() {
        return this.anchorInfo;
    }

    @Override
    public final void onBoundsChanged(Rect rect) {

    }

    /**
     * True only when the panel is full screen and showing; showAt then uses non-negative y values
     * clamped to the screen instead of offsets no greater than 0.
     */
    private boolean isLeftSide() {
        return this.model.isFullScreen() && this.model.isShowing();
    }

    /**
     * Dismisses nothing; setAnchorInfo must run again before the unguarded container calls.
     */
    public final void reset() {
        this.anchorInfo = null;
        this.container = null;
    }

    public final int[] getOffsets() {
        // A new {0, 0} array when there is no container, otherwise the container's live array.
        return this.container == null ? new int[]{0, 0} : this.container.getOffsets();
    }

    public final void setHighlighted(boolean highlight) {
        if (this.container != null) {
            this.container.setHighlighted(highlight);
        }
    }

    @Override
    public final void onHide() {
        // Dismisses only a popup that exists and is showing.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public final void showAt(int position, int baseline, PositionInfo info) {
        if (this.popupWindow == null) {
            this.popupWindow = new MagnifierPopup(this.context, info);
            this.popupWindow.setAnchor(this.anchorView);

        } else {
            this.popupWindow.setUserData(info);

        }

        int[] xy = new int[2];
        // A dimension resource in pixels, truncated, subtracted from the available space in every
        // branch.
        int count = (int) this.context.getResources().getDimension(R.dimen.activity_notification_height);
        // h is the gap from the touch point, popup height times getScale(MODE_CENTER); dp adds the
        // popup height. Example: height 200, scale 0.1 gives h 20 and dp 220.
        int h = (int) ((float) this.popupWindow.getHeight() * this.model.getScale(ComposingMode.MODE_CENTER));
        int dp = h + this.popupWindow.getHeight();
        // Distance from the baseline down to the measured bottom, floored at 0.
        int pb = this.getMeasuredHeight() - baseline;

        if (pb < 0) {
            pb = 0;
        }
        // When getScreenWidth() minus measured height, keyboard top and count is smaller than the
        // popup height, the popup goes to one side of the point; otherwise it is centred on it and
        // lifted by dp.
        if (this.model.getScreenWidth() - this.getMeasuredHeight() - this.model.getKeyboardTop() - count < this.popupWindow.getHeight()) {
            int pl = position + this.model.getKeyboardLeft();
            int px = this.model.getScreenHeight() - pl;
            h = (int) ((float) this.popupWindow.getWidth() * this.model.getScale(ComposingMode.MODE_LEFT));
            // pl is position plus keyboard left and px is getScreenHeight() minus pl; if pl >= px
            // the popup goes left of the point, else right, with h recomputed as popup width times
            // getScale(MODE_LEFT). Example: getScreenHeight 1000 and pl 600 give px 400, so it
            // goes left.
            if (pl >= px) {
                if (this.isLeftSide()) {
                    xy[0] = pl - h - this.popupWindow.getWidth();
                    xy[1] = this.model.getScreenWidth() - count - this.getMeasuredHeight() - this.model.getKeyboardTop() - this.popupWindow.getHeight() / 2;

                } else {
                    xy[0] = pl - h - this.popupWindow.getWidth();
                    xy[1] = -pb - this.popupWindow.getHeight() / 2;

                }

            } else if (this.isLeftSide()) {
                xy[0] = pl + h;
                xy[1] = this.model.getScreenWidth() - count - this.getMeasuredHeight() - this.model.getKeyboardTop() - this.popupWindow.getHeight() / 2;

            } else {
                xy[0] = pl + h;
                xy[1] = -pb - this.popupWindow.getHeight() / 2;

            }

            int limit;
            if (this.isLeftSide()) {
                limit = this.model.getScreenWidth() - this.popupWindow.getHeight();
                if (xy[1] < 0) {
                    xy[1] = 0;
                }

                if (xy[1] > limit) {
                    xy[1] = limit;
                }
            } else {
                // y is kept between limit and 0. Example: getScreenWidth 1000, measured 300,
                // keyboard top 100 and count 50 give limit -(550) - 300 = -850.
                limit = -(this.model.getScreenWidth() - this.getMeasuredHeight() - this.model.getKeyboardTop() - count) - this.getMeasuredHeight();
                if (xy[1] > 0) {
                    xy[1] = 0;
                }

                if (xy[1] < limit) {
                    xy[1] = limit;
                }
            }
        } else {
            // Example: position 300, width 200, keyboard left 0 gives x 200. Math.max keeps y at
            // or above the bound: pb 10 and dp 220 give -230, and the bound 100 + 50 - 1000 = -850
            // leaves it at -230.
            xy[0] = position - this.popupWindow.getWidth() / 2 + this.model.getKeyboardLeft();
            xy[1] = Math.max(-pb - dp, this.model.getKeyboardTop() + count - this.model.getScreenWidth());
        }

        this.popupWindow.setPosition(xy);
        this.popupWindow.show();
    }

    public final void refreshMode() {
        // Reapplies the current mode to the container without setMode's change check, relayout or
        // lifecycle calls.
        this.container.setMode(mode);
    }

    public BubblePopup(Context context, PanelContext model, DismissListener listener) {
        super(context);
        // Starts in FIRST mode, matching the initial single-line state.
        this.mode = Mode.FIRST;
        this.context = context;
        this.model = model;
        this.modeListener = listener;
    }

    public final void handleTouch(MotionEvent event) {
        // Needs a container, so setAnchorInfo must have run since construction or reset.
        this.container.handleTouch(event);
    }
}

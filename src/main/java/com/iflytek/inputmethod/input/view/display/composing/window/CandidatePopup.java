/*
 * Shows a candidate bubble in a popup window just above an anchor view. Its place comes from the
 * anchor's window position, the keyboard offsets kept by a ComposingContext and the content's own
 * height. Data arrives in onResult after this object registers as the listener on the candidate
 * source. A non-null grid sets the anchor info and y offsets, and then the pinyin text and the
 * controller flags decide whether the window is shown, moved or dismissed. Touches reach the
 * bubble through hitTest and dispatchTouch, which both use lastHeight and keyboardLeft from the
 * last placement, and every dismissal in this class goes through dismissPopup.
 */
package com.iflytek.inputmethod.input.view.display.composing.window;

import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.Dismissible;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.Lifecycle;
import com.iflytek.inputmethod.input.view.callback.Refreshable;
import com.iflytek.inputmethod.input.view.callback.TouchListener;
import com.iflytek.inputmethod.input.view.display.host2.DismissListener;
import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;
import com.iflytek.inputmethod.input.view.display.composing.edit.view.impl.ComposingContext;
import com.iflytek.inputmethod.input.view.display.bubble.data.Mode;
import com.iflytek.inputmethod.input.view.display.popup.BubblePopup;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.status.ImeStatus;

public final class CandidatePopup extends PopupWindow implements Dismissible, TouchListener, DismissListener, DataLoadCallback {
    /**
     * View whose window position anchors the popup; set by attachTo and needed before any
     * positioning.
     */
    private View anchorView;
    private BubblePopup contentView;
    private PanelContext controller;
    /**
     * Consecutive null results from the candidate source; reset to 0 on the first non-null grid.
     */
    private int failCount;
    /**
     * Content height at the last placement; hitTest and dispatchTouch treat the popup as the band
     * from -lastHeight to 0 in the touch coordinates they receive.
     */
    private int lastHeight;
    /**
     * Keyboard top at the last placement; onHide acts only when this no longer matches.
     */
    private int lastOffset;
    private View shadowView;
    /**
     * Extra upward lift subtracted from y when positioning.
     */
    private int offsetY;
    /**
     * Anchor window position used for the last placement; updatePosition compares against it to
     * skip needless window updates.
     */
    private int[] anchorLocation;
    /**
     * Taken from the grid's indices; the first entry is added to y unless the controller is full
     * screen.
     */
    private int[] yOffsets;
    /**
     * Scratch buffer, so each updatePosition call reads the anchor position without allocating.
     */
    private int[] tempLocation;

    /**
     * Builds the content tree: a wrapping FrameLayout with the BubblePopup first and the shadow
     * view second, so the shadow draws over the bubble. The controller is created first because
     * the BubblePopup receives it.
     */
    public CandidatePopup(final Context context, final LayoutMetrics metrics, final InputContext inputContext, Refreshable refreshable) {
        super(context);
        this.setTouchable(true);
        this.setClippingEnabled(false);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(null);
        // The popup never asks for the input method.
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // The window takes the size of the bubble.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.controller = new ComposingContext(context, inputContext, metrics, refreshable);
        final FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        (this.contentView = new BubblePopup(context, this.controller, this)).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(this.contentView);
        (this.shadowView = new View(context)).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // resizeShadow keeps this view invisible and sized to the content.
        this.shadowView.setBackgroundColor(-2011028958);
        frameLayout.addView(this.shadowView);
        this.setContentView(frameLayout);
        this.anchorLocation = new int[2];
        this.tempLocation = new int[2];
    }

    /**
     * Swaps the anchor. If the popup is up, it moves to the new anchor, or is dismissed when that
     * anchor is not shown or its window token is dead.
     */
    @Override
    public final void attachTo(final ViewGroup anchorView) {
        this.anchorView = anchorView;
        this.contentView.setAnchorView(anchorView);
        if (this.isShowing()) {
            if (this.isAnchorAlive()) {
                this.updatePosition(false);
            } else {
                this.dismissPopup();
            }
        }
    }

    @Override
    public final void onReset() {
        if (this.isShowing()) {
            this.dismissPopup();
        }
    }

    /**
     * Hides the window and the bubble content, then sets the pinyin index to -1 on the smart
     * service.
     */
    private void dismissPopup() {
        super.dismiss();
        this.contentView.dismissPopup();
        this.controller.getSmartService().setPinyinIndex(-1);
    }

    @Override
    public final void relayout() {
        this.updatePosition(false);
    }

    /**
     * Places the window at x = anchorX + keyboardLeft and y = anchorY - height - offsetY, plus
     * yOffsets[0] when not full screen. For example, anchor (0, 800), keyboardLeft 20, height 120,
     * offsetY 0 and yOffsets[0] 10 put the window at (20, 690). anchorView must already be set.
     */
    private void updatePosition(final boolean force) {
        this.resizeShadow();
        this.contentView.invalidate();
        final int[] tempLocation = this.tempLocation;
        this.anchorView.getLocationInWindow(tempLocation);
        final int height = this.contentView.getOffsets()[1];
        // Only move the window when the anchor or the content height changed, unless forced.
        if (this.anchorLocation[0] != tempLocation[0] || this.anchorLocation[1] != tempLocation[1] || height != this.lastHeight || force) {
            this.anchorLocation[0] = tempLocation[0];
            this.anchorLocation[1] = tempLocation[1];
            this.lastOffset = this.controller.getKeyboardTop();
            int x = this.anchorLocation[0] + this.controller.getKeyboardLeft();
            int y = this.anchorLocation[1] - height - this.offsetY;
            if (this.yOffsets != null && !this.controller.isFullScreen()) {
                y += this.yOffsets[0];
            }
            // Width -1 keeps the window's current width, so only the position and height change.
            this.update(x, y, -1, height);
        }
        this.lastHeight = height;
    }

    /**
     * Keeps the shadow hidden but sized to the content's (width, height) offsets, and passes
     * isPortrait to the anchor info's setNightMode when anchor info exists.
     */
    private void resizeShadow() {
        this.shadowView.setVisibility(View.INVISIBLE);
        if (this.contentView.getAnchorInfo() != null) {
            this.contentView.getAnchorInfo().setNightMode(this.controller.isPortrait());
        }
        final ViewGroup.LayoutParams layoutParams = this.shadowView.getLayoutParams();
        final int[] offsets = this.contentView.getOffsets();
        layoutParams.width = offsets[0];
        layoutParams.height = offsets[1];
        this.shadowView.setLayoutParams(layoutParams);
    }

    /**
     * True only when the anchor exists and is shown, and its window token's binder is alive;
     * showing and moving the popup depend on this check.
     */
    private boolean isAnchorAlive() {
        boolean binderAlive = false;
        if (this.anchorView != null && this.anchorView.isShown()) {
            final IBinder windowToken = this.anchorView.getWindowToken();
            if (windowToken != null) {
                binderAlive = windowToken.isBinderAlive();
            }
        }
        return binderAlive;
    }

    /**
     * Flag bit 0x2 registers this popup, as a DataLoadCallback, as the listener on the candidate
     * source's view access.
     */
    @Override
    public final void setState(final int flags) {
        if ((flags & 0x2) != 0x0) {
            this.controller.getCandidateSource().getViewAccess().setListener(this);
        }
    }

    /**
     * If the popup is already visible, it is dismissed, the content is reset and the listener is
     * registered again to fetch fresh data; otherwise only the content is reset.
     */
    @Override
    public final void onShow() {
        if (this.isShowing()) {
            this.dismissPopup();
            this.contentView.reset();
            this.controller.getCandidateSource().getViewAccess().setListener(this);
            return;
        }
        this.contentView.reset();
    }

    /**
     * Acts only when the keyboard top has moved since the last placement: the popup is
     * repositioned if the anchor is alive and dismissed otherwise.
     */
    @Override
    public final void onHide() {
        if (this.isShowing() && this.controller.getKeyboardTop() != this.lastOffset) {
            if (this.isAnchorAlive()) {
                this.updatePosition(false);
                return;
            }
            this.dismissPopup();
        }
    }

    /**
     * Hits the band the popup covers, x from keyboardLeft to keyboardLeft plus the content width
     * and y from -lastHeight to 0. With keyboardLeft 20, width 300 and lastHeight 120, (100, -50)
     * hits and (100, 10) misses. The index argument is not read.
     */
    @Override
    public final boolean hitTest(final int index, final float x, final float y) {
        boolean hit;
        if (this.isShowing()) {
            final int keyboardLeft = this.controller.getKeyboardLeft();
            hit = (x >= keyboardLeft && x <= keyboardLeft + this.contentView.getOffsets()[0] && y <= 0.0f && y >= -this.lastHeight);
        } else {
            hit = false;
        }
        return hit;
    }

    @Override
    public final void dispatchTouch(final MotionEvent motionEvent, final int index) {
        // Shifts the event in place into content coordinates, the inverse of hitTest's band: with
        // the numbers above, (100, -50) becomes (80, 70).
        motionEvent.setLocation(motionEvent.getX() - this.controller.getKeyboardLeft(), this.lastHeight + motionEvent.getY());
        this.contentView.handleTouch(motionEvent);
    }

    public final void setData(final Lifecycle data) {
        this.contentView.setListener(data);
    }

    public final boolean isShowing2() {
        // True while the bubble content is in its SECOND mode.
        return this.contentView.getMode() == Mode.SECOND;
    }

    /**
     * Highlights the content and, while visible, refreshes its mode and repositions so that any
     * resulting height change is applied.
     */
    public final void dismiss2() {
        this.contentView.setHighlighted(true);
        if (this.isShowing()) {
            this.contentView.refreshMode();
            this.updatePosition(false);
        }
    }

    /**
     * Forces a reposition only for a positive lift while visible; zero or negative values are just
     * stored for the next placement.
     */
    public final void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
        if (offsetY > 0 && this.isShowing()) {
            this.updatePosition(true);
        }
    }

    /**
     * Clears the lift and, while visible, forces a reposition even if the anchor has not moved.
     */
    public final void resetOffsetY() {
        this.offsetY = 0;
        if (this.isShowing()) {
            this.updatePosition(true);
        }
    }

    /**
     * Ignores the flag; while visible it only re-syncs the shadow size.
     */
    @Override
    public final void setEnabled(final boolean enabled) {
        if (this.isShowing()) {
            this.resizeShadow();
        }
    }

    /**
     * Dismisses, then registers as the listener again through setState's 0x2 bit.
     */
    @Override
    public final void onUpdate() {
        this.dismissPopup();
        this.setState(2);
    }

    /**
     * A null result starts a bounded retry; a grid updates visibility, anchor info and y offsets,
     * and then the pinyin text and the controller flags choose between first show, reposition and
     * dismissal.
     */
    @Override
    public final void onResult(final int state, final boolean visible, final Object result) {
        final ThemedBackgroundGrid grid = (ThemedBackgroundGrid)result;
        if (grid == null) {
            // Retry the request a limited number of times when no data arrived.
            if (this.failCount++ < 2) {
                this.controller.getCandidateSource().getViewAccess().setListener(this);
            }
        } else {
            this.failCount = 0;
            this.controller.setVisible(visible);
            this.contentView.setAnchorInfo(grid);
            this.yOffsets = grid.getIndices();
            // A result that arrives while the popup is hidden starts the controller and clears the
            // highlight.
            if (!this.isShowing()) {
                this.controller.onStart();
                this.contentView.setHighlighted(false);
            }
            // Empty pinyin leaves nothing to show, so a visible popup is dismissed.
            if (!TextUtils.isEmpty(this.controller.getSmartService().getPinyin())) {
                this.contentView.refreshMode();
                if (this.controller != null) {
                    // When isLeftHanded is false the popup is dismissed; otherwise a live anchor
                    // is required before any show or update.
                    if (this.controller.isLeftHanded()) {
                        if (!this.isAnchorAlive()) {
                            return;
                        }
                        // Touchability follows isRightHanded.
                        this.setTouchable(this.controller.isRightHanded());
                        if (!this.isShowing()) {
                            this.resizeShadow();
                            // On first show the anchor is read straight into anchorLocation, and
                            // the height and keyboard top are recorded, so later updatePosition
                            // calls move the window only on real changes.
                            this.anchorView.getLocationInWindow(this.anchorLocation);
                            this.contentView.setMode(Mode.FIRST);
                            this.lastHeight = this.contentView.getOffsets()[1];
                            this.lastOffset = this.controller.getKeyboardTop();
                            final int x = this.anchorLocation[0] + this.controller.getKeyboardLeft();
                            // Same formula as updatePosition: anchorY - lastHeight - offsetY, plus
                            // yOffsets[0] outside full screen.
                            int y = this.anchorLocation[1] - this.lastHeight - this.offsetY;
                            if (this.yOffsets != null && !this.controller.isFullScreen()) {
                                y += this.yOffsets[0];
                            }
                            if (ImeStatus.isInitialized()) {
                                new StringBuilder("is alive:   ").append(this.isAnchorAlive());
                            }
                            // x and y are window coordinates of the top-left corner.
                            this.showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, x, y);
                            return;
                        }
                        this.updatePosition(false);
                        return;
                    } else {
                        this.dismissPopup();
                        return;
                    }
                }
            } else if (this.isShowing()) {
                this.dismissPopup();
            }
        }
    }
}

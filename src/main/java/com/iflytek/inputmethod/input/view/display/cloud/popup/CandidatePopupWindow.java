/*
 * Shows a cloud candidate panel as a floating window above and to the left of an anchor view, but
 * only in landscape and while the anchor's window token is alive. Results reach onResult after the
 * window registers with its DisplayState. Each result installs the skin, then opens, moves or
 * closes the window depending on the association status and on whether another Dismissible panel
 * is showing. A cached size and anchor position let later calls re-show the window only when
 * something changed. The state field mirrors what is displayed and returns to NONE on every
 * dismiss(). Host touches are hit-tested and translated into content coordinates before reaching
 * the content view.
 */
package com.iflytek.inputmethod.input.view.display.cloud.popup;

import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.status.ImeStatus;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.Dismissible;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.Lifecycle;
import com.iflytek.inputmethod.input.view.callback.TouchListener;
import com.iflytek.inputmethod.input.view.display.cloud.result.DisplayState;
import com.iflytek.inputmethod.input.view.display.cloud.view.CloudContentView;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.smart.candidate.AssociationState;
import com.iflytek.inputmethod.smartisan.R;

public final class CandidatePopupWindow extends PopupWindow implements TouchListener, Lifecycle, DataLoadCallback {
    private DisplayState displayState;
    private CloudContentView contentView;
    private View anchorView;
    /**
     * Width and height last applied to the window. updatePosition compares against them, and
     * hitTest and dispatchTouch use them to map touches.
     */
    private int[] popupSize;
    /**
     * Anchor position in its window when the window was last placed. newAnchorLocation is filled
     * on each update so the two can be compared without allocating.
     */
    private int[] anchorLocation;
    private int[] newAnchorLocation;
    private View shadowView;
    /**
     * Count of null results in a row, reset by the first non-null one.
     */
    private int retryCount = 0;
    /**
     * Association status currently displayed; dismiss() sets it back to NONE.
     */
    private int state = AssociationState.NONE;
    private Dismissible dismissible;
    private LayoutMetrics layoutMetrics;
    /**
     * Extra upward shift of the window in pixels, subtracted from the y position.
     */
    private int yOffset;

    /**
     * A null result re-registers the listener for the first two nulls in a row, then stops:
     * retryCount goes 0 to 1 and 1 to 2 with a retry each time, and from 2 on there is none. A
     * non-null result resets the counter, passes the second argument to setScrolling, installs the
     * result as the skin and reads the new status before deciding what to show.
     */
    @Override
    public final void onResult(int passId, boolean debugMode, Object result) {
        ThemedBackgroundGrid themedBackgroundGrid = (ThemedBackgroundGrid) result;
        if (themedBackgroundGrid == null) {
            int i;
            i = this.retryCount;
            this.retryCount = i + 1;
            if (i < 2) {
                this.displayState.addListener(this);
                return;
            }
            return;
        }
        this.retryCount = 0;
        this.displayState.setScrolling(debugMode);
        this.contentView.setSkin(themedBackgroundGrid);
        int newState = this.displayState.getSmartState().getStatusCode();
        // Work happens when the state changes, or on every result in SUCCESS so the panel is
        // resized and moved. Otherwise the only action is closing on NONE.
        if (this.state != newState || newState == AssociationState.SUCCESS) {
            // While the other Dismissible panel is showing, this window never opens; it only
            // closes if it is open.
            if (this.dismissible == null || !this.dismissible.isShowing()) {
                // Only REQUESTING and SUCCESS are displayed. Any other new state closes the window.
                if (newState == AssociationState.REQUESTING || newState == AssociationState.SUCCESS) {
                    this.contentView.setMode(newState);
                    // Going from SUCCESS to REQUESTING closes the window first, so it is shown again
                    // with the REQUESTING animation.
                    if (newState == AssociationState.REQUESTING && isShowing() && this.state == AssociationState.SUCCESS) {
                        dismiss();
                    }
                    // Stored before positioning so that updateAnimation sees the new status; this
                    // also restores it after the dismiss() just above reset it to NONE.
                    this.state = newState;
                    // An unusable anchor, for example in portrait, shows nothing, though the
                    // status is still recorded.
                    if (isAnchorAlive()) {
                        if (!isShowing()) {
                            // Before opening, any other Dismissible is closed and the shadow is
                            // sized. Then the anchor position and content size are cached for
                            // later comparisons.
                            if (this.dismissible != null) {
                                this.dismissible.dismiss();
                            }
                            updateShadow();
                            if (isAnchorAlive()) {
                                this.anchorView.getLocationInWindow(this.anchorLocation);
                                int[] size = this.contentView.getSize();
                                int width = size[0];
                                int height = size[1];
                                this.popupSize[0] = width;
                                this.popupSize[1] = height;
                                // With a zero or negative dimension the window stays closed until
                                // a later result.
                                if (width > 0 && height > 0) {
                                    setWidth(width);
                                    setHeight(height);
                                    int offsetX = this.layoutMetrics.getPaddingTop();
                                    // The window's right edge lands at anchorX + paddingLeft +
                                    // paddingTop. Example: anchor at (100, 500), paddingLeft 20,
                                    // paddingTop 5, width 300, height 80 and yOffset 10 give x =
                                    // 100 + 20 - 300 + 5 = -175 and y = 500 - 80 - 10 = 410;
                                    // clipping is off, so a negative x is allowed.
                                    int x = this.anchorLocation[0] + this.layoutMetrics.getPaddingLeft() - width + offsetX;
                                    int y = this.anchorLocation[1] - height - this.yOffset;
                                    // Set before showAtLocation so that the SUCCESS animation
                                    // applies to this show.
                                    updateAnimation();
                                    if (ImeStatus.isInitialized()) {
                                        // Debug-only message; it is built but not logged
                                        new StringBuilder("is alive:   ").append(isAnchorAlive());
                                    }
                                    // With Gravity.TOP | Gravity.LEFT, x and y place the
                                    // top-left corner.
                                    showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, x, y);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // Already open: updatePosition re-shows the window only if the size or
                        // anchor moved, then the shadow is resized.
                        updatePosition(false);
                        updateShadow();
                        return;
                    }
                    return;
                }
                // Any status other than REQUESTING or SUCCESS closes the window, and dismiss()
                // then leaves state at NONE.
                this.state = newState;
                dismiss();
                return;
            } else if (isShowing()) {
                dismiss();
                return;
            } else {
                return;
            }
        }
        // An unchanged status other than SUCCESS matters only when it is NONE, which closes a
        // window that is still open.
        if (newState == AssociationState.NONE && isShowing()) {
            dismiss();
        }
    }

    /**
     * Builds a touchable window with no background and no clipping that does not interact with the
     * input method. It stacks the content view and a same-sized shadow view in one FrameLayout;
     * the shadow is added second, so it draws on top. The three position arrays are allocated once
     * and reused for every update.
     */
    public CandidatePopupWindow(Context context, InputContext inputContext, LayoutMetrics layoutMetrics) {
        super(context);
        this.layoutMetrics = layoutMetrics;
        setTouchable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        this.displayState = new DisplayState(inputContext, layoutMetrics);
        this.contentView = new CloudContentView(context, this.displayState);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(this.contentView);
        this.shadowView = new View(context);
        this.shadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.shadowView.setBackgroundColor(-2011028958);
        frameLayout.addView(this.shadowView);
        setContentView(frameLayout);
        this.popupSize = new int[2];
        this.anchorLocation = new int[2];
        this.newAnchorLocation = new int[2];
    }

    /**
     * The anchor counts as usable only in landscape, when it is set and shown, and when its window
     * token is non-null with a live binder. onResult and attachTo check this before placing the
     * window.
     */
    private boolean isAnchorAlive() {
        IBinder windowToken;
        return this.layoutMetrics != null && this.layoutMetrics.isLandscape() && this.anchorView != null && this.anchorView.isShown() && (windowToken = this.anchorView.getWindowToken()) != null && windowToken.isBinderAlive();
    }

    /**
     * Only SUCCESS gets the entry animation; every other status shows with style 0, which means no
     * animation.
     */
    private void updateAnimation() {
        if (this.state == AssociationState.SUCCESS) {
            setAnimationStyle(R.style.PinyinCloudAnimation);
        } else {
            setAnimationStyle(0);
        }
    }

    /**
     * Re-shows the window at a new place when the content size or anchor position changed, or when
     * force is set. It calls super.dismiss() rather than dismiss() so the stored status is kept.
     * The cached size is refreshed whenever both dimensions are positive, even without a move. It
     * does not check the anchor itself, so anchorView must already be set.
     */
    private void updatePosition(boolean force) {
        int x;
        int[] size = this.contentView.getSize();
        this.anchorView.getLocationInWindow(this.newAnchorLocation);
        int height = size[1];
        int width = size[0];
        if (width > 0 && height > 0) {
            boolean moved = height != this.popupSize[1] || width != this.popupSize[0] || this.newAnchorLocation[0] != this.anchorLocation[0] || this.newAnchorLocation[1] != this.anchorLocation[1] || force;
            if (moved) {
                this.anchorLocation[0] = this.newAnchorLocation[0];
                this.anchorLocation[1] = this.newAnchorLocation[1];
                // Same formula as the first show: x = anchorX + paddingLeft - width + paddingTop,
                // and y = anchorY - height - yOffset.
                x = this.layoutMetrics.getPaddingTop() + ((this.anchorLocation[0] + this.layoutMetrics.getPaddingLeft()) - width);
                int y = this.anchorLocation[1] - height;
                int offsetY = this.yOffset;
                super.dismiss();
                updateAnimation();
                setWidth(width);
                setHeight(height);
                showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, x, y - offsetY);
            }
            this.popupSize[0] = width;
            this.popupSize[1] = height;
        }
    }

    /**
     * Hides the shadow overlay, refreshes night mode only if a skin is installed, and sizes the
     * shadow to the content. It needs a panel, since getSize reads it.
     */
    private void updateShadow() {
        this.shadowView.setVisibility(View.INVISIBLE);
        if (this.contentView.getSkin() != null) {
            this.contentView.setNightMode(this.displayState.isReady());
        }
        ViewGroup.LayoutParams layoutParams = this.shadowView.getLayoutParams();
        int[] size = this.contentView.getSize();
        layoutParams.width = size[0];
        layoutParams.height = size[1];
        this.shadowView.setLayoutParams(layoutParams);
    }

    /**
     * Every close resets the displayed status to NONE, so the next result counts as a change.
     */
    @Override // android.widget.PopupWindow
    public final void dismiss() {
        super.dismiss();
        this.state = AssociationState.NONE;
    }

    /**
     * Only the 16384 bit is read: when it is set, the window registers with DisplayState for
     * another result. Other bits are ignored.
     */
    @Override
    public final void setState(int state) {
        if ((state & 16384) != 0) {
            this.displayState.addListener(this);
        }
    }

    /**
     * Takes the given group as the new anchor. An open window closes if that anchor is unusable,
     * and otherwise moves if its size or position differ.
     */
    @Override
    public final void attachTo(ViewGroup viewGroup) {
        this.anchorView = viewGroup;
        if (isShowing()) {
            if (!isAnchorAlive()) {
                dismiss();
            } else {
                updatePosition(false);
            }
        }
    }

    @Override
    public final void onStart() {
        this.displayState.addListener(this);
    }

    @Override
    public final void onStop() {
        dismiss();
    }

    public final void setPopupListener(Dismissible dismissible) {
        this.dismissible = dismissible;
    }

    /**
     * While open, refreshes shadow and night mode from displayState rather than from the argument.
     */
    @Override
    public final void setEnabled(boolean nightMode) {
        if (isShowing()) {
            updateShadow();
        }
    }

    /**
     * Clears the skin so the next result rebuilds the panel. An open window is closed and
     * registers again for a result; a closed one only drops its panel.
     */
    @Override
    public final void onShow() {
        if (isShowing()) {
            dismiss();
            this.contentView.clearSkin();
            this.displayState.addListener(this);
            return;
        }
        this.contentView.clearSkin();
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onReset() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public final boolean hitTest(int zone, float x, float y) {
        if (isShowing()) {
            // Host coordinates: x from paddingLeft - width + the content offset (getPaddingTop) for one width, y from -height
            // to 0, both bounds inclusive. Example: paddingLeft 20, width 300, offset 5, height
            // 80 gives x in [-275, 25] and y in [-80, 0].
            int paddingLeft = ((this.layoutMetrics.getPaddingLeft() - this.popupSize[0]) + this.displayState.getHost().getPaddingTop()) + 0;
            int right = (paddingLeft + this.popupSize[0]) - 0;
            int top = (0 - this.popupSize[1]) + 0;
            if (x >= paddingLeft && x <= right && y <= 0.0f && y >= top) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shifts host coordinates so that the hit area's top-left becomes the content origin: x minus
     * (paddingLeft - width + host paddingTop), and y plus height. With the hitTest example, (-275,
     * -80) becomes (0, 0) and (25, 0) becomes (300, 80).
     */
    @Override
    public final void dispatchTouch(MotionEvent event, int zone) {
        event.setLocation(event.getX() - (((this.layoutMetrics.getPaddingLeft() - this.popupSize[0]) + 0) + this.displayState.getHost().getPaddingTop()), this.popupSize[1] + event.getY());
        this.contentView.dispatchTouch(event);
    }

    /**
     * Closes the window and registers again for a fresh result through setState.
     */
    @Override
    public final void onUpdate() {
        dismiss();
        setState(16384);
    }

    /**
     * Only a positive offset on an open window forces an immediate move. Zero or negative values
     * are stored and used at the next placement.
     */
    public final void setYOffset(int offset) {
        this.yOffset = offset;
        if (offset > 0 && isShowing()) {
            updatePosition(true);
        }
    }

    /**
     * Forces a move while open, even if the offset was already zero.
     */
    public final void resetYOffset() {
        this.yOffset = 0;
        if (isShowing()) {
            updatePosition(true);
        }
    }
}

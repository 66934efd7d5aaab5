/*
 * Hosts the candidate strip: a CandidateListView is added as the only child at construction and
 * given a HandSwitchPanel as its content, so candidate layout, zoom and the display and selection
 * areas all go through that panel and its displayArea. bind must run before the list takes
 * touches, because it hands over the PopupController and the input callbacks. setCustomView can
 * swap the list for another view and back, and onMeasure sizes the container to whichever of the
 * two is attached. An optional ViewLifecycle hears the window, visibility and layout callbacks.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.display.callback.ViewLifecycle;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.balloon.PopupController;
import com.iflytek.inputmethod.input.view.callback.KeyDrawListener;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.ScrollState;

public final class CandidateContainer extends FrameLayout {
    private ViewLifecycle visibilityListener;
    private HandSwitchPanel controller;
    private CandidateListView listView;
    private View customView;

    public CandidateContainer(Context context) {
        super(context);
        // The container sizes to whichever child is shown.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The list is built and added first, then the panel is set as its content; setCandidates,
        // setZoom and the getters all use the panel without a null check.
        this.listView = new CandidateListView(context);
        this.listView.initView();
        this.listView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(this.listView);
        this.controller = new HandSwitchPanel(context);
        this.listView.setContent(this.controller);
    }

    public final void setCandidates(LayoutArea symbols, int query) {
        this.controller.layoutFrame(symbols, query);
    }

    public final void setZoom(float zoom) {
        // Only the second factor follows the zoom; the first stays at 1.0.
        this.controller.scaleBounds(1.0f, zoom);
    }

    public final GridGroup getDisplayState() {
        return this.controller.displayArea.getPrimaryContent();
    }

    public final GridGroup getSelectionState() {
        return this.controller.displayArea.getSecondaryContainer().getCurrentArea();
    }

    public final BalloonContentView getListView() {
        return this.listView;
    }

    public final HandSwitchPanel getController() {
        return this.controller;
    }

    public final LayoutContainer getHolder() {
        return this.controller.displayArea;
    }

    /**
     * Everything goes to the list view only, so a custom view set later receives neither the touch
     * delegate nor the callbacks.
     */
    public final void bind(PopupController controller, KeyDrawListener keyDrawManager, InputCallback inputCallback, ScrollState scrollState, InputContext inputCommitter, LayoutMetrics metrics) {
        this.listView.setTouchDelegate(controller);
        this.listView.bind(keyDrawManager, inputCallback, scrollState, inputCommitter, metrics);
    }

    public final void reset() {
        // Empties both areas that getDisplayState and getSelectionState read; the secondary area
        // is cleared with index -1 alongside the null area.
        LayoutContainer displayArea = this.controller.displayArea;
        displayArea.setPrimaryContent((GridGroup) null);
        displayArea.getSecondaryContainer().setCurrentArea(null, -1);
    }

    @Override
    protected final void onVisibilityChanged(View view, int visibility) {
        // Each lifecycle override runs the superclass first and skips the listener while none is
        // set; setVisibilityListener can replace or clear it at any time.
        super.onVisibilityChanged(view, visibility);
        if (this.visibilityListener != null) {
            this.visibilityListener.detach(this);
        }
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.visibilityListener != null) {
            this.visibilityListener.attach(this);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.visibilityListener != null) {
            this.visibilityListener.show(this);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.visibilityListener != null) {
            this.visibilityListener.hide(this);
        }
    }

    public final void setVisibilityListener(ViewLifecycle handler) {
        this.visibilityListener = handler;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.visibilityListener != null) {
            this.visibilityListener.reset();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // All attached children are measured first, so the sizes read below are current. For
        // example, a custom view measuring 300 px wide with 8 px padding on each side gives 316
        // before it is resolved against widthMeasureSpec.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // A custom view replaces the candidate list when one is set
        if (this.customView != null) {
            width = this.customView.getMeasuredWidth() + (getPaddingLeft() + getPaddingRight());
        } else {
            width = this.listView.getMeasuredWidth() + (getPaddingLeft() + getPaddingRight());
        }
        int resolvedWidth = BalloonContentView.resolveDimension(width, widthMeasureSpec);
        if (this.customView != null) {
            height = this.customView.getMeasuredHeight() + (getPaddingTop() + getPaddingBottom());
        } else {
            height = this.listView.getMeasuredHeight() + (getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(resolvedWidth, BalloonContentView.resolveDimension(height, heightMeasureSpec));
    }

    public final void setCustomView(View view) {
        // A non-null view replaces the list or the previous custom view; null brings the list back
        // only when a custom view is set, and otherwise does nothing.
        if (view != null) {
            // a refresh hands the shown view again: it is taken out before it is added back
            removeView(this.customView);
            this.customView = view;
            removeView(this.listView);
            addView(this.customView);
        } else if (this.customView != null) {
            removeView(this.customView);
            // Index 0 puts the list back as the first child.
            addView(this.listView, 0);
            this.customView = null;
        }
    }
}

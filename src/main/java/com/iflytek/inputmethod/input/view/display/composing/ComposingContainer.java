/*
 * Routes drawing, bounds and touch for the composing area by the host's current mode. In
 * Mode.FIRST it uses a single-line scrolling view and a GestureHandler, both built in the
 * constructor. In Mode.SECOND it uses a two-line ComposingDisplay driven by a TouchHandler. The
 * two-line pair is created together, lazily, the first time second-mode drawing, bounds, touch, a
 * mode change or hideDisplay needs it, so gestureHandler is never read before ensureInitialized
 * has run. Mode changes move the two-line selection, and taps pass through to the mode listener
 * given at construction.
 */
package com.iflytek.inputmethod.input.view.display.composing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.display.a.a.touch.GestureHandler;
import com.iflytek.inputmethod.input.view.display.a.a.touch.TouchHandler;
import com.iflytek.inputmethod.input.view.display.host.TouchListener;
import com.iflytek.inputmethod.input.view.display.composing.edit.view.impl.ComposingViews;
import com.iflytek.inputmethod.input.view.display.host2.BubbleHost;
import com.iflytek.inputmethod.input.view.display.host2.ModeListener;
import com.iflytek.inputmethod.input.view.display.host2.PositionListener;
import com.iflytek.inputmethod.input.view.display.bubble.data.Mode;

/**
 * Switches between the single-line scrolling view and the two-line composing display
 * according to the current mode.
 */
public final class ComposingContainer extends CandidateView implements ModeListener {
    /**
     * Supplies the current display mode, read on every draw, bounds change and touch.
     */
    private BubbleHost stateProvider;
    private TouchListener touchController;

    private ScrollingComposingView scrollView;//单行
    private ComposingDisplay composingView;//双行
    /**
     * Created together with composingView in ensureInitialized and null until then.
     */
    private TouchHandler gestureHandler;

    /**
     * Handed to the two-line display as its position listener when that display is built.
     */
    private PositionListener displayMode;
    private ModeListener listener;

    private ComposingViews host;

    public ComposingContainer(BubbleHost expandedStateProvider,
                              PositionListener positionListener, ModeListener centralBarController,
                              ComposingViews outerView, Context context) {
        this.host = outerView;
        this.stateProvider = expandedStateProvider;
        this.displayMode = positionListener;
        this.listener = centralBarController;
        this.scrollView =
                new ScrollingComposingView(outerView.getSingleLine());
        // The scroll view is passed in as well; it implements ScrollState, which exposes its
        // scroll offset and unscrolled start x.
        this.touchController = new GestureHandler(outerView.getSingleLine(),
                expandedStateProvider, this, this.scrollView,
                context);
    }

    @Override
    public final void setScale(float f) {
    }

    @Override
    public final void applyStyle(DrawableAttrs drawableAttrs, boolean updateAttrs) {
    }

    @Override
    public final void applyColors(SparseIntArray keyCodes) {
    }

    @Override
    public final void draw(Canvas canvas) {
        if (stateProvider != null) {
            int displayMode = stateProvider.getMode();
            // A mode other than FIRST or SECOND draws nothing.
            if (displayMode == Mode.FIRST) {
                this.scrollView.draw(canvas);
            } else if (displayMode == Mode.SECOND) {
                if (this.composingView == null) {
                    // The two-line view is built on first use, so a session that stays in FIRST
                    // mode never allocates it.
                    ensureInitialized();
                }
                this.composingView.draw(canvas);
            }
        }
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setBounds(int l, int t, int r, int b) {
        // Only the view for the current mode receives the new bounds; the other keeps whatever
        // bounds it last had.
        super.setBounds(l, t, r, b);
        int displayMode = this.stateProvider.getMode();
        if (displayMode == Mode.FIRST) {
            this.scrollView.setBounds(l, t, r, b);
        } else if (displayMode == Mode.SECOND) {
            if (this.composingView == null) {
                ensureInitialized();
            }
            this.composingView.setBounds(l, t, r, b);
        }
    }

    public final boolean dispatchTouch(MotionEvent ev) {
        int displayMode = this.stateProvider.getMode();
        if (displayMode == Mode.SECOND) {
            if (this.composingView == null) {
                ensureInitialized();
            }
            this.gestureHandler.onTouch(ev);
        } else if (displayMode == Mode.FIRST) {
            this.touchController.onTouch(ev);
        }
        // Always reports the event as consumed, even in a mode that routes it to neither handler.
        return true;
    }

    public final void stopAnimation() {
        if (this.composingView != null) {
            // Before the two-line view exists there are no queued messages to cancel.
            this.composingView.reset();
        }
    }

    public final void hideDisplay() {
        if (this.composingView == null) {
            ensureInitialized();
        }
        this.gestureHandler.refreshSelection();

    }

    @Override
    public final void onModeChanged(int mode) {
        if (this.composingView == null) {
            ensureInitialized();
        }
        // The pair is built first because moving the selection needs the TouchHandler even while
        // another mode is showing.
        this.gestureHandler.moveSelection(mode, true, true);
    }

    @Override
    public final void onTap() {
        this.listener.onTap();
    }

    private void ensureInitialized() {
        this.composingView =
                new ComposingDisplay(this.host.getMultiLine(),
                        this.displayMode);
        // Both use the same multi-line item from the host, and the handler drives the new display,
        // so they are replaced together.
        this.gestureHandler = new TouchHandler(
                this.host.getMultiLine(),
                this.composingView);
    }

    public final void forwardTouch(MotionEvent touchEvent) {
        // Same routing as dispatchTouch, with its return value dropped.
        dispatchTouch(touchEvent);
    }
}

/*
 * Shows the search suggestion list in a PopupWindow placed above the anchor view and passes
 * touches into it. When no candidate skin is cached, setState requests one through
 * loadSetting(this); onResult stores it, binds it to the SearchSugView, and then shows or hides
 * the popup. Every show path first passes canShowPopup, and showPopup builds the view tree once,
 * then only resizes and moves it. Each fresh show logs a page-view event, each dismissal logs a
 * commit event, and onDismiss tells the ToolbarHost that the popup closed.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.iflytek.common.util.device.PopupWindowCompat;
import com.iflytek.common.util.graphics.ViewUtils;
import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.engine.search.action.SearchStatLogger;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.ToolbarHost;
import com.iflytek.inputmethod.input.view.callback.TouchListener;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.SolidColorDrawable;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateViewProvider;
import com.iflytek.inputmethod.smartisan.R;

public final class SearchSugPopup implements PopupWindow.OnDismissListener, TouchListener, DataLoadCallback {
    /**
     * A scratch array shared by all instances; offsetLocationInWindow fills it in showPopup, and
     * it is read at once as the popup's top-left position.
     */
    private static final int[] location = new int[2];
    private InputContext dataManager;
    private ToolbarHost host;
    private Context context;
    private LayoutMetrics sizeProvider;
    private PopupWindow popupWindow;
    private InputCallback styleProvider;
    private View maskView;
    private FrameLayout contentLayout;
    private View anchorView;
    private AssistManager reporter;
    private SearchSugView resultView;
    private SearchSugSource candidates;
    private CandidateView skin;
    /**
     * Used in place of a solid-color skin and tinted with that color in onResult.
     */
    private DrawableWrapper searchBackground;
    private CandidateViewProvider skinResult;
    /**
     * The skin's second padding value, subtracted from the width while not composing; it is 0 when
     * the padding has fewer than two values.
     */
    private int skinOffset;

    public SearchSugPopup(Context context,
                          ToolbarHost host,
                          SearchSugSource candidates,
                          AssistManager reporter) {
        this.context = context;
        this.host = host;
        this.dataManager = host.getDrawer();
        this.sizeProvider = host.getMetrics();
        this.styleProvider = host.getSettings();
        this.candidates = candidates;
        this.reporter = reporter;
        this.searchBackground = new DrawableWrapper(this.context, R.drawable.word_search_bg);
    }

    @Override
    public final void onUpdate() {
        // Dropping the cached skin makes the next setState request it again through loadSetting.
        skinResult = null;
        skinOffset = 0;
        dismissPopup();
    }

    @Override
    public final void onReset() {
        dismissPopup();
    }

    @Override
    public final void attachTo(ViewGroup view) {
        anchorView = view;
        dismissPopup();
    }

    @Override
    public final void setState(int state) {
        // Only this bit is tested; the whole state value is still handed to setData.
        if (BitFlags.hasFlag(state, 33554432)) {
            SearchSugSource candidates = dataManager.getDisplayHost();
            if (candidates == null || candidates.getCount() <= 0) {
                dismissPopup();
            } else {
                // The skin arrives later through onResult, which shows the popup itself when that
                // is allowed.
                if (skinResult == null) {
                    dataManager.getViewAccess().loadSetting(this);
                }
                if (isPopupShowing()) {
                    resultView.setData(state, null);
                } else if (canShowPopup()) {
                    showPopup();
                }
            }
        }
    }

    @Override
    public final void onHide() {
        // Only a popup that is already showing gets repositioned; otherwise it is dismissed, so
        // these calls never open it.
        if (isPopupShowing() && canShowPopup()) {
            showPopup();
        } else {
            dismissPopup();
        }
    }

    @Override
    public final void onShow() {
        if (isPopupShowing() && canShowPopup()) {
            showPopup();
        } else {
            dismissPopup();
        }
    }

    @Override
    public final void onResult(int type, boolean composing, Object result) {
        CandidateViewProvider candidateSkin = (CandidateViewProvider) result;
        // Results requested for a composing state other than the current one are ignored.
        if (composing == dataManager.isComposing()) {
            if (candidateSkin == null) {
                throw new IllegalArgumentException("search candidate skin result can't be null");
            } else {
                skinResult = candidateSkin;
                int[] padding = skinResult.getPadding();
                if (padding == null || padding.length < 2) {
                    skinOffset = 0;
                } else {
                    // Example: padding {8, 20} gives a skinOffset of 20.
                    skinOffset = padding[1];
                }
                CandidateView mySkinView = skinResult.getNormalView(composing);
                if (mySkinView instanceof SolidColorDrawable) {
                    int color = ((SolidColorDrawable) mySkinView).getColor();
                    // Alpha is forced to 255, and the color is applied with DST_OVER so it fills
                    // only beneath the background drawable's own pixels.
                    color = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
                    searchBackground.setColorFilter(color, PorterDuff.Mode.DST_OVER);
                    skin = searchBackground;
                } else {
                    skin = mySkinView;
                }
                // When the view tree already exists, it is rebound so the new skin shows without a
                // rebuild.
                if (resultView != null) {
                    resultView.bindCandidates(skin,
                            skinResult.getDisabledView(composing),
                            (DrawableAttrs) skinResult.getPressedView(composing));
                }
                if (canShowPopup()) {
                    showPopup();
                } else {
                    dismissPopup();
                }
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (popupWindow != null && popupWindow.isShowing() && maskView != null) {
            // The mask lies over the balloon in contentLayout and is visible only while enabled is
            // true.
            maskView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final boolean hitTest(int viewIndex, float x, float y) {
        // Accepts points in a band of the popup's height directly above the caller's origin. With
        // width 600 and height 300, (100, -50) hits, while (100, 0) does not.
        return isPopupShowing() && (x >= 0.f) && (x <= popupWindow.getWidth())
                && (y >= -(popupWindow.getHeight())) && (y < 0.f);
    }

    @Override
    public final void dispatchTouch(MotionEvent event, int viewIndex) {
        if (isPopupShowing()) {
            // the popup sits above the anchor, so shift the event into its own coordinates
            event.setLocation(event.getX(), event.getY() + popupWindow.getHeight());
            // Example: a y of -50 with popup height 300 arrives at 250 inside contentLayout.
            contentLayout.dispatchTouchEvent(event);
        }
    }

    private boolean canShowPopup() {
        boolean canShow = false;
        // Requires the anchor to be shown and attached, a cached skin, at least one suggestion, no
        // composition in progress, and keyboard mode 0.
        if (ViewUtils.isViewShownAndAttached(anchorView) && skinResult != null) {
            SearchSugSource current = dataManager.getDisplayHost();
            if (current != null && current.getCount() > 0
                    && !dataManager.isComposing()
                    && dataManager.getSettings().getKeyboardMode() == 0) {
                canShow = true;
            }
        }
        return canShow;
    }

    private void showPopup() {
        // Built once as a FrameLayout that holds the balloon, with the SearchSugView inside it and
        // the mask, invisible at first, above it. The skin is bound now only if onResult has
        // already delivered it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            PopupWindowCompat.fixScrollListenerLeak(popupWindow);
            popupWindow.setTouchable(true);
            popupWindow.setClippingEnabled(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setOnDismissListener(this);
            contentLayout = new FrameLayout(this.context);
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            popupWindow.setContentView(contentLayout);
            BalloonContentView balloonView = new BalloonContentView(context);
            balloonView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            balloonView.bind(null, styleProvider, null, dataManager, sizeProvider);
            contentLayout.addView(balloonView);
            maskView = new View(context);
            maskView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            maskView.setBackgroundColor(0x88222222);
            maskView.setVisibility(View.INVISIBLE);
            contentLayout.addView(maskView);
            resultView = new SearchSugView(context);
            balloonView.setContent(resultView);

            boolean commiting = dataManager.isComposing();
            if (skinResult != null) {
                resultView.bindCandidates(skin,
                        skinResult.getDisabledView(commiting),
                        (DrawableAttrs) skinResult.getPressedView(commiting));
            }
        }
        // Example: width 1080 and skinOffset 20 while not composing give endGap 20, a height
        // (right) of (1080 - 20) * 0.8 = 848, and a vertical offset (top) of -(848 - 20) = -828;
        // left, the padding-left value, becomes the width.
        int endGap = dataManager.isComposing() ? 0 : skinOffset;
        int left = sizeProvider.getPaddingLeft();
        int right = (int) ((sizeProvider.getWidth() - endGap) * 0.8f);
        int bottom = sizeProvider.getPaddingTop();
        int top = -(right - endGap);
        ViewUtils.offsetLocationInWindow(anchorView, location, bottom, top);
        resultView.setBounds(0, 0, left, right);
        // A fresh show sets the size, resets the data with -1, reports the height through
        // setDefaultIndex, and logs a page view.
        if (!popupWindow.isShowing()) {
            popupWindow.setWidth(left);
            popupWindow.setHeight(right);
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
            resultView.setData(-1, null);
            setEnabled(dataManager.getSettings().isNightMode());

            host.setDefaultIndex(right);

            String suffix;
            // Guards getItem(0) against an empty source, which leaves only the underscore in the
            // keyword suffix.
            if (candidates.getCount() > 0) {
                suffix = "_" + candidates.getItem(0).getSugword();
            } else {
                suffix = "_";
            }
            SearchStatLogger.logPvEvent(candidates.getEditorInfo(), candidates.getDesc(), candidates.getUrl(),
                    candidates.getDisplayText(), candidates.getKeyword() + suffix, candidates.getPackageName(),
                    reporter.getLogger());
        } else {
            // While the popup is already showing, the host hears about the height only if it
            // changed, and the popup is then moved and resized in place.
            if (popupWindow.getHeight() != right) {
                host.setDefaultIndex(right);
            }
            popupWindow.update(location[0], location[1], left, right);
        }
    }

    public final void dismissPopup() {
        // Logs only when a showing popup is actually closed, so repeated calls log once.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();

            SearchStatLogger.logCommitEvent(candidates.getEditorInfo(), candidates.getDesc(), candidates.getDisplayText(),
                    candidates.getKeyword(), candidates.getPackageName(), reporter.getLogger());
        }
    }

    @Override
    public final void onDismiss() {
        // PopupWindow calls this for every dismissal, including those started by dismissPopup.
        host.onClose();
    }

    public final boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}

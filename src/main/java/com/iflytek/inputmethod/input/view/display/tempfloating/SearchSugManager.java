/*
 * Coordinates three on-screen pieces for search suggestions: a SearchSugPopup built on demand for
 * state 33554432, a TempFloatingWindow for state 67108864, and a FloatWindowController panel
 * driven by the commit calls. setState decides which piece to build and show. It hands icon URLs
 * to ImageLoader with one shared ImageLoadCallback, which reads planUrl and topImageUrl back from
 * this object. When the floating window takes over from a showing panel, the panel's position is
 * saved and pendingRefresh is set, so dismissAndRefresh can bring the panel back. commitSegment
 * and setCommitListener keep per-plan counts and times that limit how often a plan is shown.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.image.core.callback.BitmapCallback;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.engine.search.action.SearchUtils;
import com.iflytek.inputmethod.input.engine.search.callback.DismissListener;
import com.iflytek.inputmethod.input.view.callback.CandidateController;
import com.iflytek.inputmethod.input.view.callback.ToolbarHost;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.util.HashMap;
import java.util.Map;

public class SearchSugManager implements DismissListener, CandidateController {
    static final String TAG = SearchSugManager.class.getSimpleName();
    /**
     * Serves both as the minimum item count and as the index of the suggestion shown in the
     * floating window, so item 0 is shown only when the source holds at least one item.
     */
    private final int defaultCount = 0;
    /**
     * Package-private so ImageLoadCallback and SwitchReceiver can reach it; it is created on the
     * first commitWithSuffix call.
     */
    FloatWindowController planPanel;
    PreferenceSettings settings;
    private BitmapCallback imageCallback = new ImageLoadCallback(this);
    private Context context;
    private ViewGroup container;
    private DialogHost inputState;
    private InputContext dataHolder;
    private SugHandler handler;
    /**
     * Set from planPanel.dismiss() when the floating window pushes the panel away;
     * dismissAndRefresh reshows the panel only while this is true and clears it when it does.
     */
    private boolean pendingRefresh;
    private ToolbarHost host;
    private SearchSugPopup popup;
    /**
     * Icon URL stored by commitText and loaded for the panel in commitWithSuffix;
     * ImageLoadCallback compares incoming URLs against it.
     */
    String topImageUrl = null;
    AssistManager reporter;
    /**
     * Icon URL of the current ad info, set in setState; the floating window only gets a bitmap
     * whose URL still equals this value.
     */
    String planUrl = null;
    TempFloatingWindow planWindow;
    protected BroadcastReceiver switchReceiver = new SwitchReceiver(this);

    /**
     * Both maps are keyed by plan id and hold the last recorded show time in ms and the shows
     * counted since the daily reset; commitSegment creates them and setCommitListener updates
     * them.
     */
    private Map<String, Long> lastShowTimes;
    private Map<String, Integer> showCounts;

    public SearchSugManager(Context context,
                            ToolbarHost host,
                            DialogHost inputState,
                            AssistManager reporter,
                            InputContext dataHolder) {
        pendingRefresh = false;
        this.context = context;
        this.reporter = reporter;
        this.inputState = inputState;
        this.dataHolder = dataHolder;
        this.host = host;
        this.settings = dataHolder.getSettings();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_switch_show_fixed_view");
        this.context.registerReceiver(switchReceiver, filter);
        // The same manager is passed as the strong owner and as the weak reference; message 1
        // leads back to dismissAndRefresh.
        this.handler = new SugHandler(this, this);
    }

    @Override
    public final void onUpdate() {
        if (popup != null) {
            popup.onUpdate();
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void clearComposition() {
        releasePlan();
        // Android throws IllegalArgumentException when a receiver that is not registered is
        // unregistered, so this must run only once per manager.
        this.context.unregisterReceiver(switchReceiver);
    }

    @Override
    public final void attachTo(ViewGroup view) {
        container = view;
        if (popup != null) {
            popup.attachTo(view);
        }
        if (planWindow != null) {
            planWindow.setAnchorView(view);
        }
    }

    @Override
    public final void setState(int state) {
        // Nothing is shown unless search notification is on, a display host exists, and that host
        // reports isEnabled() as false.
        if (!settings.isSearchNotification()) {
            return;
        }
        if (dataHolder.getDisplayHost() == null || dataHolder.getDisplayHost().isEnabled()) {
            return;
        }
        if (state == 33554432) {
            // The popup is built once and anchored to the last container passed to attachTo, which
            // may still be null at this point.
            if (popup == null) {
                popup = new SearchSugPopup(context, host, dataHolder.getDisplayHost(), reporter);
                popup.attachTo(container);
            }
            popup.setState(state);
        } else if (state == 67108864) {
            if (container == null) {
                return;
            }
            if (planWindow == null) {
                planWindow = new TempFloatingWindow(context, dataHolder.getDisplayHost(), inputState, reporter);
                planWindow.setSugSource(dataHolder.getDisplayHost());
                planWindow.setCallback(this);
            }
            planWindow.setAnchorView(container);
            // The window is created and anchored even when this setting is off; only the icon load
            // and the text depend on it.
            if (!settings.isRingDiyFloatWindow()) {
                return;
            }
            SearchDataEntry info = dataHolder.getDisplayHost().getAdInfo();
            if (info == null) {
                return;
            }
            planUrl = info.getSusIcon();
            if (TextUtils.isEmpty(planUrl)) {
                return;
            }
            // The load is asynchronous, so the bitmap reaches planWindow through ImageLoadCallback
            // only if planUrl has not changed by then.
            ImageLoader.loadBitmap(context, planUrl, imageCallback);
            // The panel's position goes into TempFloatingWindow's static anchor so that
            // dismissAndRefresh can reopen the panel at the same x after the floating window
            // closes.
            if (planPanel != null && planPanel.isShowing()) {
                TempFloatingWindow.setAnchorX(planPanel.getViewX());
                TempFloatingWindow.setAnchorY(planPanel.getViewY());
                pendingRefresh = planPanel.dismiss();
            }
            if (dataHolder.getDisplayHost().getCount() > defaultCount) {
                SearchSugProtos.Item sugword = dataHolder.getDisplayHost().getItem(defaultCount);
                if (sugword != null) {
                    planWindow.setSugItem(sugword);
                    planWindow.showText(SearchUtils.stripHashPlaceholders(sugword.getSugword()));
                }
            }
        }
    }

    @Override
    public final boolean isComposing() {
        // Only the floating window counts here; a showing popup does not make this true.
        if (planWindow != null) {
            return planWindow.isShowing();
        }
        return false;
    }

    @Override
    public final void setCursor(int cursorMode) {
        // Mode 0 closes the popup and records a show for the current ad plan. Mode 2 closes the
        // panel. Mode 1 closes the floating window and may bring the panel back. Other values do
        // nothing.
        if (cursorMode == 0) {
            if (popup != null && popup.isPopupShowing()) {
                popup.dismissPopup();
                setCommitListener(null);
            }
        } else if (cursorMode == 2) {
            releasePlan();
        } else if (cursorMode == 1) {
            dismissAndRefresh();
        }
    }

    @Override
    public final void commitText(String info) {
        // Must come before commitWithSuffix for that call to load the panel icon.
        this.topImageUrl = info;
    }

    @Override
    public final void commitWithSuffix(String type, String desc, String foot) {
        if (planPanel == null) {
            // The panel is created once and reused; each call resets its stat parameters before
            // showing it.
            planPanel = new FloatWindowController(context, reporter, settings);
        }
        planPanel.setStatParams(type, desc, foot);
        if (topImageUrl != null) {
            ImageLoader.loadBitmap(context, topImageUrl, imageCallback);
        }
        planPanel.show();
    }

    @Override
    public final void commitWithPrefix(String url, String text) {
        // Ignored until commitWithSuffix has created the panel.
        if (planPanel != null) {
            planPanel.setAction(url, text);
        }
    }

    private void releasePlan() {
        if (planPanel != null) {
            planPanel.dismiss();
        }
    }

    private static boolean isIntervalOver(long curr_time, long interval) {
        // Elapsed time since curr_time. A negative value, as when the clock moves back, counts as
        // over. Example: curr_time 0 makes any current time over a one-day interval.
        long correctTime = System.currentTimeMillis() - curr_time;
        if (correctTime > interval || correctTime < 0) {
            if (DebugLog.isDebugging()) {
                DebugLog.d(TAG, "checkGetOverIntervalTime interval = " + correctTime);
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean commitSegment(String s, int num, long times) {
        boolean flag = true;
        // An empty plan id, or a negative num or times, means the plan may not be shown.
        if (!TextUtils.isEmpty(s) && num >= 0 && times >= 0) {
            if (DebugLog.isDebugging()) {
                DebugLog.d(TAG, "isNotMoreThanWindowShowTimes(), planId is " + s + ", freq is " + num + ", interval is " + times);
            }

            if (lastShowTimes == null) {
                lastShowTimes = new HashMap<>();
            }
            if (showCounts == null) {
                showCounts = new HashMap<>();
            }

            long preShowTime = 0;
            if (lastShowTimes.containsKey(s)) {
                preShowTime = lastShowTimes.get(s);
            }
            int hasShowedTimes = 0;
            if (showCounts.containsKey(s)) {
                hasShowedTimes = showCounts.get(s);
            }
            if (DebugLog.isDebugging()) {
                DebugLog.d(TAG, "isNotMoreThanWindowShowTimes(), lastShowTime is " + preShowTime
                                + ", hasShowedTimes is " + hasShowedTimes);
            }

            // Example: a plan last shown 25 hours ago has 90000000 ms elapsed, which is more than
            // 86400000 (24 hours), so its count resets to 0 before the frequency check; a plan
            // never shown has preShowTime 0 and resets the same way.
            if (isIntervalOver(preShowTime, 86400000)) {
                showCounts.put(s, 0);
                if (DebugLog.isDebugging()) {
                    DebugLog.d(TAG, "isNotMoreThanWindowShowTimes(), lastShowTime has more than one day");
                }
                hasShowedTimes = 0;
            }

            // A num of 0 means there is no daily cap. Example: num 3, times 60, and one show 10
            // seconds ago give 1 < 3, but 10000 ms is not over 60000 ms, so the result is false.
            if (num == 0 || hasShowedTimes < num) {
                if (isIntervalOver(preShowTime, times * 1000)) {
                    flag = true;
                } else {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d(TAG, "isNotMoreThanWindowShowTimes(), interval time has not over");
                    }
                    flag = false;
                }
            } else {
                flag = false;
                if (DebugLog.isDebugging()) {
                    DebugLog.d(TAG, "isNotMoreThanWindowShowTimes(), hasShowedTimes >= " + num);
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public final void setCommitListener(SearchDataEntry info) {
        if (DebugLog.isDebugging()) {
            DebugLog.d(TAG, "savePlanLastShowTimeAndTimes()");
        }
        if (info == null) {
            // A null argument falls back to the display host's current ad info.
            info = dataHolder.getDisplayHost().getAdInfo();
        }
        if (info != null) {
            String planId = info.getPlanId();
            if (!TextUtils.isEmpty(planId)) {
                int hasShowedTimes = 0;
                if (showCounts.containsKey(planId)) {
                    hasShowedTimes = showCounts.get(planId);
                }
                // Adds one show and stamps the current time; commitSegment measures both its
                // intervals from this time.
                showCounts.put(planId, hasShowedTimes + 1);
                lastShowTimes.put(planId, System.currentTimeMillis());
            }
        }
    }

    final void dismissAndRefresh() {
        // Does nothing unless the floating window is showing; closing it also records a show for
        // the current plan.
        if (planWindow != null && planWindow.isShowing()) {
            planWindow.dismiss();
            setCommitListener(null);
            if (planPanel != null && pendingRefresh && settings.isSearchNotification() &&
                    !dataHolder.getDisplayHost().isEnabled() && settings.isRingDiyFloatWindow()) {
                long lastShowOpenTime = settings.getRingDiyFloatWindowCloseTime();
                // A value of -1 means no close time was recorded; otherwise the panel returns only
                // if it was closed more than 86400000 ms ago.
                boolean isNeedShow = -1L == lastShowOpenTime || (System.currentTimeMillis() - lastShowOpenTime) > 86400000;
                if (isNeedShow) {
                    pendingRefresh = false;
                    // The x value is the anchor saved in setState when the panel was pushed away,
                    // and the y value is the floating window's bottom offset.
                    planPanel.showAt(TempFloatingWindow.getAnchorX(), planWindow.getBottomOffset());
                }
            }
        }
    }

    @Override
    public final void onShow() {
        if (popup != null) {
            popup.onShow();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (popup != null) {
            popup.setEnabled(enabled);
        }
    }

    @Override
    public final void onHide() {
        if (popup != null) {
            popup.onHide();
        }
    }

    @Override
    public final boolean hitTest(int viewIndex, float x, float y) {
        // Touch routing and the visibility callbacks around it go only to the popup; the floating
        // window and the panel get none of them.
        return popup != null && popup.hitTest(viewIndex, x, y);
    }

    @Override
    public final void dispatchTouch(MotionEvent event, int viewIndex) {
        if (popup != null) {
            popup.dispatchTouch(event, viewIndex);
        }
    }

    @Override
    public final void onDismiss() {
        // setState registers this manager as the floating window's callback, and a dismissal
        // follows the same close path as cursor mode 1.
        dismissAndRefresh();
    }
}

/*
 * Routes touches that arrive while the display is idle, either forwarding them to the host or
 * handing the gesture to a sub-state that is created on first use. The choice is made only on a
 * DOWN with no sub-state active, and it depends on inputState.isLocked(), on whether the host is
 * shown, on context.getState() and on the padding rectangle. Once a sub-state is chosen it
 * receives every touch and lifecycle call until onDismiss or onPause drops it. The other lifecycle
 * calls only forward to it, except onClose, which switches the host to Pinyin when no sub-state is
 * active.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.callback.InputConnectionHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.callback.DisplayHost;
import com.iflytek.inputmethod.input.view.display.callback.GestureCallback;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

public final class IdleState implements GestureCallback {

    /**
     * Null means no sub-state owns the gesture; it is set only on a DOWN and cleared only by
     * onDismiss and onPause.
     */
    private GestureCallback activeState; // 当前活动状态
    private GestureCallback insideState; // 直接对应键盘的空闲状态
    private GestureCallback outsideState; // 面板上方屏幕的状态
    private DisplayHost context; // 上下文
    private StateQuery inputState;
    private InputConnectionHost inputController;
    private PreferenceSettings settingsStore;
    private LayoutMetrics keyboardSettings;
    
    public IdleState(DisplayHost context, LayoutMetrics keyboardSettings, InputConnectionHost inputController,
    		PreferenceSettings settings, StateQuery inputState) {
        this.context = context;
        this.keyboardSettings = keyboardSettings;
        this.inputState = inputState;
        this.inputController = inputController;
        this.settingsStore = settings;

        activeState = null;
    }

    @Override
    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // An active sub-state receives every action, including later DOWNs, so routing is decided
        // once per sub-state lifetime rather than once per touch.
        if (activeState != null) {
            activeState.onTouch(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // When input is not locked the mode is switched before the DOWN is forwarded, and no
            // sub-state is used.
            if (!inputState.isLocked()) {
                context.setCallback(DisplayMode.Pinyin);
                context.onTouchDown(event);
            } else if (context.isShown() && y < context.getState()) {
                if (DebugLog.isDebugLogging()) DebugLog.debug("IdleState", "switchState : Idle -> Outside");
                // Sub-states are kept after first creation and reused, so their fields persist
                // across gestures.
                if (outsideState == null) {
                    // 首次创建再实例化
                    outsideState = new OutsideState(context, keyboardSettings, inputController, settingsStore,
                        inputState);
                }
                activeState = outsideState;
                activeState.onTouch(event);
            } else if (context.getPadding().contains((int) x, (int) y)) {
                if (DebugLog.isDebugLogging()) DebugLog.debug("IdleState", "switchState : Idle -> Inside");
                if (insideState == null) {
                    // 首次创建再实例化
                    insideState = new IdleInsideState(context, keyboardSettings, settingsStore, inputState);
                }
                activeState = insideState;
                activeState.onTouch(event);
            } else {
                if (DebugLog.isDebugLogging()) DebugLog.debug("IdleState", "switchState : Idle -> PrePinyin(InsideInvalid)");
                context.setCallback(DisplayMode.PrePinyin);
                context.onTouchDown(event);
            }
        } else {
            // Non-DOWN events with no active sub-state go straight to the host.
            context.onTouchDown(event);
        }
    }

    @Override
    public void onDismiss() {
        // The sub-state is told first and then dropped, so the next DOWN is routed afresh; onPause
        // below does the same.
        if (activeState != null) {
            activeState.onDismiss();
            activeState = null;
        }
    }

    @Override
    public void onPause() {
        if (activeState != null) {
            activeState.onPause();
            activeState = null;
        }
    }

    @Override
    public void onOpen() {
        if (activeState != null) {
            activeState.onOpen();
        }
    }

    @Override
    public void onResume() {
        if (activeState != null) {
            activeState.onResume();
        }
    }

    @Override
    public void onClose() {
        // With a sub-state active, that sub-state handles the close; otherwise the host is
        // switched to Pinyin.
        if (activeState != null) {
            activeState.onClose();
        } else {
            if (DebugLog.isDebugLogging()) DebugLog.debug("IdleState", "switchState : Idle -> Pinyin(startPinyin)");
            context.setCallback(DisplayMode.Pinyin);
        }
    }
}

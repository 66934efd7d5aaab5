/*
 * Turns on a shake sensor that drives a skin feedback effect, and turns it off again on a timer or
 * when the feature is no longer allowed. The feature is allowed only when a remote integer setting
 * is nonzero, two preference flags are on and the keyboard is not composing. The setters,
 * setInputSession above all, must run before startShake or onShake, because those methods use the
 * injected objects directly. startShake creates the ShakeManager on first use, registers this
 * object as its listener and schedules a reset message on a ShakeHandler; when that message fires,
 * stopShake clears the feedback and stops the sensor. A shake extends the timer and hands this
 * object to the view access as a ValueCallback, and onResult then clears the feedback and may
 * refresh the view.
 */
package com.iflytek.inputmethod.input.shake;

import android.content.Context;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.sensor.ShakeListener;
import com.iflytek.common.util.sensor.ShakeManager;
import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

/**
 * 晃动皮肤检测类
 */
public final class ShakeChecker implements ShakeListener, ValueCallback {
    /**
     * 上下文参数。
     */
    private Context context;
    /**
     * 晃动检测对象。
     */
    private ShakeManager shakeManager;
    /**
     * 延迟消息处理。
     */
    private ShakeHandler handler;
    /**
     * 绘制闪屏事务接口。
     */
    private ViewLoaderAccess shakeRequester;
    /**
     * 用户设置选项。
     */
    private PreferenceSettings config;

    /**
     * 键盘状态读取接口。
     */
    private InputStateReader keyboardState;
    /**
     * 输入事件处理接口。
     */
    private DialogHost inputStatus;
    /**
     * 输入会话API接口。
     */
    private InputViewHost inputSession;
    /**
     * 输入法内部配置项。
     */
    private InnerPreferences settings;

    /**
     * 拓展面板控制接口。
     */
    private CandidateHost inputPanel;
    /**
     * 皮肤晃动控制状态标记位。
     */
    private boolean shakeActive;
    /**
     * 输入助手API管理类。
     */
    private ExternalAssistManager assistant;

    /**
     * 构造函数参数。
     * @param context 上下文参数。
     */
    public ShakeChecker (Context context) {
        // Kept so that startShake can create the ShakeManager lazily.
        this.context = context;
        this.shakeActive  = false;
        // Created here so that startShake, onShake and stopShake can always post or remove reset
        // messages; the handler holds this checker only weakly.
        this.handler = new ShakeHandler(this);
    }

    public  final void setInputSession(InputViewHost inputSession) {
        // startShake and onShake read settings and config, so this setter must run before either
        // of them.
        this.config = inputSession.getSettings();
        this.settings = inputSession.getAppearance();
        this.shakeRequester = inputSession.getViewAccess();
        this.inputSession = inputSession;
    }

    /*
     * @see ValueCallback#onResult(Object, Object)
     */
    @Override
    public final void onResult(final Object newValue, final Object extra) {
        final Boolean enable = (Boolean) newValue;
        // 清除已有的皮肤表现
        clearFeedback();
        // The feedback is cleared for any value; only a true value also refreshes the input view,
        // then shows and hides the panel in that order.
        if (enable) {
            // 刷新输入视图，恢复默认皮肤
            inputSession.refresh();
            inputPanel.show();
            inputPanel.hide();
        }
    }

    public  final void setKeyboardState(InputStateReader keyboardState) {
        this.keyboardState = keyboardState;
    }

    public  final void setInputPanel(CandidateHost inputPanel) {
        this.inputPanel = inputPanel;
    }

    public  final void setAssistant(ExternalAssistManager assistant) {
        this.assistant = assistant;
    }

    public  final void setInputStatus(DialogHost inputStatus) {
        this.inputStatus = inputStatus;
    }

    /**
     * 检测是否开启晃动检测。
     */
    public  final void startShake() {
        // Without an assistant the setting cannot be read, so the call returns and leaves any
        // running sensor and pending reset as they are.
        if (this.assistant == null) {
            return;
        }

        // A value of 0 disables the feature; any other value leaves the decision to the checks
        // that follow.
        final int result = this.assistant.getIntSetting("110083");
        if (result == 0
                || !settings.isSkinChangeEnabled()
                || !config.isSkinChangeShake()
                || this.keyboardState.isComposing()) {
            // 服务器未下发晃动皮肤配置，或当前输入状态为拼写状态，不会显示皮肤内容
            stopSensor();
            // Only the sensor is stopped here; a pending reset message and the current feedback
            // stay in place.
            return;
        }

        // One ShakeManager is reused across start and stop cycles, and the listener is registered
        // only when it is created.
        if (this.shakeManager == null) {
            this.shakeManager = new ShakeManager(this.context);
            this.shakeManager.setShakeListener(this);
        }

        // Removing first keeps a single reset pending, so each call moves the stop to 15000 ms
        // after the latest start.
        this.handler.removeMessages(ShakeHandler.MSG_RESET_FEEDBACK);
        this.handler.sendEmptyMessageDelayed(ShakeHandler.MSG_RESET_FEEDBACK, 15000);

        // The flag keeps a second start from starting the manager twice; stopSensor clears it.
        if (!this.shakeActive) {
            this.shakeManager.start();
            this.shakeActive = true;
        }
    }

    /**
     * 关闭晃动检测。
     */
    public  final void stopShake() {
        // The pending reset is cancelled so that it cannot fire after an explicit stop;
        // ShakeHandler also calls this method when the reset does fire.
        this.handler.removeMessages(ShakeHandler.MSG_RESET_FEEDBACK);
        clearFeedback();
        stopSensor();
    }

    /**
     * 关闭晃动检测器。
     */
    private void stopSensor () {
        // The flag check makes repeated stops harmless.
        if (this.shakeActive) {
            if (this.shakeManager != null) {
                this.shakeManager.stop();
            }
            this.shakeActive = false;
        }
    }

    /*
     * @see ShakeListener#onShake()
     */
    @Override
    public final void onShake() {
        if (DebugLog.isEnabled()) {
            DebugLog.debug("ShakeChecker", "onShake()");
        }

        final int result = BlcConfig.getIntValue("110083");

        // This is the same gate as in startShake, but a failing check here calls stopShake, which
        // also cancels the timer and clears the feedback.
        if (result == 0
                || !settings.isSkinChangeEnabled()
                || !config.isSkinChangeShake()
                || this.keyboardState.isComposing()) {
            // 服务器未下发晃动皮肤配置，或当前输入状态为拼写状态，不会显示皮肤内容
            stopShake();
            return;
        }

        // A shake widens the window to 60000 ms: a shake 10 s after start moves the stop from 15 s
        // to 70 s.
        this.handler.removeMessages(ShakeHandler.MSG_RESET_FEEDBACK);
        this.handler.sendEmptyMessageDelayed(ShakeHandler.MSG_RESET_FEEDBACK,
                60000);

        final int symbolState  = this.keyboardState.getModeValue(8);
        if (symbolState == 0) {
            this.inputStatus.isFeatureEnabled(13);
        }

        // Passing this registers the checker as the ValueCallback whose onResult receives the
        // outcome.
        this.shakeRequester.setFlag(this);
    }

    /**
     * 清除皮肤表现形式。
     */
    private void clearFeedback () {
        // 清除候选反馈
        this.inputStatus.setFeatureState(13);
    }
}

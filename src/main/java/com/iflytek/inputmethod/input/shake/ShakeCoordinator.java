/*
 * Implements ShakeControl by forwarding each injected dependency to a ShakeChecker it owns, and
 * maps start and stop to startShake and stopShake. Most dependencies are also kept in fields here;
 * the input panel goes only to the checker, and the input callback is only stored. The setters
 * should all run before start, because the checker reads these objects when it evaluates whether
 * shaking is allowed.
 */
package com.iflytek.inputmethod.input.shake;

import android.content.Context;

import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;

/**
 * 晃动皮肤入口类，负责其它功能模块的交互
 */
public final class ShakeCoordinator implements ShakeControl {
    /**
     * 上下文参数。
     */
    private Context context;
    /**
     * 晃动检测控制接口。
     */
    private ShakeChecker shakeChecker;
    /**
     * 外部输入连接回调接口。
     */
    private ImeCallback inputCallback;
    /**
     * 输入会话API接口。
     */
    private InputViewHost inputSession;
    /**
     * 键盘状态读取接口。
     */
    private InputStateReader keyboardState;
    /**
     * 输入事件处理接口。
     */
    private DialogHost inputStatus;
    /**
     * 输入助手API管理类。
     */
    private ExternalAssistManager assistant;

    /**
     * 构造函数参数。
     * @param context 上下文参数。
     */
    public ShakeCoordinator(Context context) {
        this.context = context;
        // There is one checker per coordinator, created at once so that each setter can forward to
        // it immediately.
        this.shakeChecker = new ShakeChecker(context);
    }

    @Override
    public final void setInputCallback(ImeCallback handler) {
        this.inputCallback = handler;
    }

    @Override
    public final void setInputSession(InputViewHost inputSession) {
        this.inputSession = inputSession;
        // Forwarding the session makes the checker pull its settings, appearance and view access
        // from it.
        shakeChecker.setInputSession(inputSession);
    }

    @Override
    public final void setKeyboardState(InputStateReader reader) {
        this.keyboardState = reader;
        shakeChecker.setKeyboardState(keyboardState);
    }

    @Override
    public final void setInputStatus(DialogHost listener) {
        this.inputStatus = listener;
        shakeChecker.setInputStatus(inputStatus);
    }

    @Override
    public final void setInputPanel(CandidateHost panel) {
        shakeChecker.setInputPanel(panel);
    }

    @Override
    public final void setAssistant(ExternalAssistManager assistant) {
        this.assistant = assistant;
        // A null assistant makes every later start return without doing anything.
        shakeChecker.setAssistant(this.assistant);
    }

    @Override
    public final void start() {
        // Repeated calls do not restart the sensor; each call only pushes the 15 s reset further
        // out.
        shakeChecker.startShake();
    }

    @Override
    public final void stop() {
        shakeChecker.stopShake();
    }
}

package com.iflytek.inputmethod.input.shake;

import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;

/**
 * 晃动皮肤控制接口。
 */
public interface ShakeControl {
    /**
     * 设置外部输入连接回调接口。
     * @param handler 外部输入连接回调接口。
     */
    void setInputCallback(ImeCallback handler);
    /**
     * 设置输入会话API接口。
     * @param inputSession 输入会话API接口。
     */
    void setInputSession(InputViewHost inputSession);
    /**
     * 设置键盘状态读取接口。
     * @param reader 键盘状态读取接口。
     */
    void setKeyboardState(InputStateReader reader);
    /**
     * 设置弹出效果控制接口。
     * @param listener 弹出效果控制接口。
     */
    void setInputStatus(DialogHost listener);
    /**
     * 设置拓展面板控制接口。
     * @param panel 拓展面板控制接口。
     */
    void setInputPanel(CandidateHost panel);
    /**
     * 设置输入助手API接口。
     * @param assistant 输入助手API接口。
     */
    void setAssistant(ExternalAssistManager assistant);
    /**
     * 开始运行晃动皮肤检测。
     */
    void start();
    /**
     * 停止运行晃动皮肤检测。
     */
    void stop();
}

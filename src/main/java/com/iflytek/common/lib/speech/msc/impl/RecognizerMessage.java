/*
 * Holds a message code, two payload objects and the MscRecognizer it is meant for.
 */
package com.iflytek.common.lib.speech.msc.impl;

/**
 * 语音识别器引擎内部消息封装类
 */
final class RecognizerMessage {
    public int what;
    public Object obj;
    public Object data;
    final MscRecognizer recognizer;

    RecognizerMessage(MscRecognizer recognizer) {
        this.recognizer = recognizer;
    }
}

package com.iflytek.common.lib.speech.msc.impl;

/**
 * What a RecognizerMessage asks the engine thread to do; the same codes as the handler's messages.
 */
final class MscAction {
    static final int BEGIN = 2;
    static final int ABORT = 4;
    static final int PUT_DATA = 5;

    private MscAction() {
    }
}

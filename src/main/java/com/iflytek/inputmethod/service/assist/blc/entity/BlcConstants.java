package com.iflytek.inputmethod.service.assist.blc.entity;

/**
 * BLC request types named by the screens.
 */
public final class BlcConstants {

    /** Request type of user feedback, "feedback" in CommandCodes.commandName. */
    public static final int FEEDBACK_TYPE = 5;

    private BlcConstants() {
    }
}

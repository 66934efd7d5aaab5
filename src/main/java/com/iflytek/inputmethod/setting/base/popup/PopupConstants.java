package com.iflytek.inputmethod.setting.base.popup;

/** Which popup an OffsetPopupWindow belongs to; the window keeps it as its offset kind. */
public final class PopupConstants {
    public static final int TIP_OFFSET = 0;
    public static final int USER_PHRASE = 1;
    public static final int SPEECH_REFERENCE = 2;
}

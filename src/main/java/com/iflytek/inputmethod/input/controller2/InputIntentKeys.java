package com.iflytek.inputmethod.input.controller2;

/**
 * Intent keys of screens opened from a notice. NoticeManager writes the flag, message id and
 * message kind (the scene position) under the KEY_TOBE_* names; the screens read the same keys
 * under their own names, so each group shares one value.
 */
public final class InputIntentKeys {
    public static final String KEY_TOBE_FROM_NOTICE_POPUP = "from_notice";
    public static final String EXTRA_FROM_NOTICE = KEY_TOBE_FROM_NOTICE_POPUP;
    public static final String EXTRA_FROM_MSG_CENTER = KEY_TOBE_FROM_NOTICE_POPUP;
    public static final String EXTRA_FROM_NOTIFICATION = KEY_TOBE_FROM_NOTICE_POPUP;
    public static final String COMMAND_NOTIFY_OPEN = KEY_TOBE_FROM_NOTICE_POPUP;
    public static final String FROM_NOTICE = KEY_TOBE_FROM_NOTICE_POPUP;
    public static final String KEY_FROM_NOTICE = KEY_TOBE_FROM_NOTICE_POPUP;
    public static final String NOTICE_FLAG = KEY_TOBE_FROM_NOTICE_POPUP;

    public static final String KEY_TOBE_NOTIFY_MSG_ID = "notice_msg_id";
    public static final String EXTRA_NOTICE_ID = KEY_TOBE_NOTIFY_MSG_ID;
    public static final String NOTICE_ID = KEY_TOBE_NOTIFY_MSG_ID;
    public static final String KEY_NOTICE_ID = KEY_TOBE_NOTIFY_MSG_ID;
    public static final String KEY_NOTIFY_ID = KEY_TOBE_NOTIFY_MSG_ID;

    public static final String KEY_TOBE_NOTIFY_MSG_KIND = "notice_msg_pos";
    public static final String EXTRA_MSG_SCN_POS = KEY_TOBE_NOTIFY_MSG_KIND;
    public static final String EXTRA_MSG_SCENE_POS = KEY_TOBE_NOTIFY_MSG_KIND;
    public static final String EXTRA_MSG_POSITION = KEY_TOBE_NOTIFY_MSG_KIND;
    public static final String MSG_SCN_POS = KEY_TOBE_NOTIFY_MSG_KIND;
    public static final String KEY_MSG_SCN_POS = KEY_TOBE_NOTIFY_MSG_KIND;
    public static final String KEY_NOTIFY_POS = KEY_TOBE_NOTIFY_MSG_KIND;
    public static final String NOTICE_POSITION = KEY_TOBE_NOTIFY_MSG_KIND;

    /** Action of the opened screen and its values. */
    public static final String EXTRA_NOTICE_ACTION = "notice_action";
    public static final String EXTRA_ACTION_TYPE = EXTRA_NOTICE_ACTION;
    public static final String KEY_TYPE = EXTRA_NOTICE_ACTION;
    public static final int ACTION_WORD_PLUS = 1;
    public static final int ACTION_RECOMMEND = 2;
    public static final int TYPE_TRANS_SUGGEST = ACTION_WORD_PLUS;
    public static final int TYPE_RECOMMEND = ACTION_RECOMMEND;

    /** Which popup a notice intent opens; also its action as a string. */
    public static final String KEY_TOBE_INTENT_KEYS = "intent_keys";
    public static final int KEY_CONTROL_TOBE_HOTWORD_VOICE_INPUT = 1;
    public static final int KEY_CONTROL_TOBE_NOTIFY_POPUP = 2;
    public static final int KEY_TOBE_NOTIFY_RECOMMEND_APP_POPUP = 3;
    public static final int KEY_TOBE_CONTROL_COMMON_STARTUP = 4;
    public static final int KEY_TOBE_NOTIFY_PLUGIN_POPUP = 5;

    private InputIntentKeys() {
    }
}

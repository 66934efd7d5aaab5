package com.iflytek.inputmethod.service.smart.candidate2;

/** Keys of EngineSettings.getSymbol. */
public final class StorageType {
    public static final int DEBUG_DIR = 1;
    public static final int CRASH_LOG = 2;
    public static final int USER_DICT = 3;
    public static final int HOT_DICT = 4;
    public static final int CUSTOM_PHRASE = 5;
    public static final int USER_ASSOCIATE = 6;
    public static final int CONTACT_INFO = 7;
    public static final int ASSOCIATE_HINT = 8;
}

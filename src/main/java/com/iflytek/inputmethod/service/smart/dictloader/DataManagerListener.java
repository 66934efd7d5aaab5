package com.iflytek.inputmethod.service.smart.dictloader;

/** Kinds of decode, 1-based, passed to LocalKeystrokeDecoder.startDecoding. */
final class DataManagerListener {
    static final int INPUT = 1;
    static final int DELETE = 2;
    static final int SELECT = 3;
    static final int SPELL = 4;
    static final int REFRESH = 5;
    static final int ASSOCIATE = 6;
    static final int FIRST = INPUT;
    static final int SECOND = DELETE;
    static final int THIRD = SELECT;
    static final int FOURTH = SPELL;
    private static final int[] VALUES = { INPUT, DELETE, SELECT, SPELL, REFRESH, ASSOCIATE };

    static int[] values() {
        return VALUES.clone();
    }
}

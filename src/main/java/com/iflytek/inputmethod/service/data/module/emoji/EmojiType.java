package com.iflytek.inputmethod.service.data.module.emoji;

/** Where an emoji pack comes from (EmojiConfigItem.getType). */
public final class EmojiType {
    public static final int INSTALLED = 0;
    public static final int BUILT_IN = 1;

    private EmojiType() {
    }
}

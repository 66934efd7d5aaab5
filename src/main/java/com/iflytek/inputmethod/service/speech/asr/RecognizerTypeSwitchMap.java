package com.iflytek.inputmethod.service.speech.asr;

import com.iflytek.common.lib.speech.msc.impl.UserDataType;

/**
 * Maps {@link UserDataType} ordinals to switch case indices.
 */
final class RecognizerTypeSwitchMap {
    /**
     * Sized from UserDataType.values() at class load. Slots for constants that are not mapped
     * keep 0, and no case index matches 0.
     */
    static final int[] $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType = new int[UserDataType.values().length];

    static {
        try {
            // Each assignment catches NoSuchFieldError so that a constant missing from
            // UserDataType at runtime leaves its slot at 0 instead of failing class
            // initialisation.
            $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType[UserDataType.whisper.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType[UserDataType.sms.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType[UserDataType.contact.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType[UserDataType.other.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType[UserDataType.graydouble.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType[UserDataType.url.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$iflytek$common$lib$speech$msc$impl$RecognizerType[UserDataType.keyword.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}

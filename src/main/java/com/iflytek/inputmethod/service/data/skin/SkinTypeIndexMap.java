/*
 * Builds a lookup table sized by SkinType.values(): slot SECOND-1 holds 1, slot FIRST-1 holds 2
 * and every other slot stays 0. A NoSuchFieldError on either assignment leaves that slot at 0.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.SkinType;

// Maps SkinType values to switch case indices.
final class SkinTypeIndexMap {
    static final int[] typeIndexMap = new int[SkinType.values().length];

    static {
        try {
            typeIndexMap[SkinType.SECOND - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            typeIndexMap[SkinType.FIRST - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}

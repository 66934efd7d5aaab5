/*
 * Fills the table once at class initialization, sized by DataManagerListener.values(). The slot at
 * each constant's value minus one gets a case number from 1 to 4, and unassigned slots stay 0.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

// Maps each DataManagerListener value to its switch case index.
final class ModeIndexMap {
    static final int[] modeMap;

    static {
        modeMap = new int[DataManagerListener.values().length];
        try {
            // With FIRST equal to 1 this writes slot 0. A NoSuchFieldError is swallowed, so one
            // absent constant leaves its slot at 0 without stopping the others.
            ModeIndexMap.modeMap[DataManagerListener.FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ModeIndexMap.modeMap[DataManagerListener.SECOND - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ModeIndexMap.modeMap[DataManagerListener.THIRD - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ModeIndexMap.modeMap[DataManagerListener.FOURTH - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}

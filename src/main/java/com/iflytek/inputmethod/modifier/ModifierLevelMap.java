/*
 * Maps each ModifierLevel constant, used as a 1-based index, to a switch key (NONE 1, HELD 2,
 * LOCKED 3, CHORDED 4, LATCHED 5) for the switch statements in KeyEventDispatcher and
 * MetaStateTracker.
 */
package com.iflytek.inputmethod.modifier;

final class ModifierLevelMap {
    /**
     * Sized from ModifierLevel.values(); a slot whose assignment throws NoSuchFieldError keeps 0,
     * which those switches treat as their default case.
     */
    static final int[] levelIndex = new int[ModifierLevel.values().length];

    static {
        try {
            levelIndex[ModifierLevel.NONE - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            levelIndex[ModifierLevel.HELD - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            levelIndex[ModifierLevel.LOCKED - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            levelIndex[ModifierLevel.CHORDED - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            levelIndex[ModifierLevel.LATCHED - 1] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}

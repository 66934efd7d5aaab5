/*
 * Static access point to one ModifierState, which KeyEventDispatcher installs in its constructor
 * and then drives through these forwarding methods. Every method except resetAll dereferences the
 * instance directly, so setModifierState must run before any of them; resetAll returns 0 when
 * nothing is installed.
 */
package com.iflytek.inputmethod.modifier;

import android.view.KeyEvent;

public final class ModifierStateHolder {
    private static ModifierState modifierState;

    public static void setModifierState(ModifierState s) {
        modifierState = s;
    }

    public static long updateState(int keyCode, KeyEvent event) {
        return modifierState.updateState(keyCode, event);
    }

    public static int getCurrentLevel() {
        return modifierState.getCurrentLevel();
    }

    public static int getLevelOf(int meta) {
        return modifierState.getLevelOf(meta);
    }

    public static boolean isCapsLockActive() {
        return modifierState.isCapsLockOn();
    }

    public static void setMetaState(long metaState) {
        modifierState.setMetaState(metaState);
    }

    /**
     * Forwards to onSpecialKey and drops the returned state.
     */
    public static void applyKeyEvent(int keyCode, KeyEvent event) {
        modifierState.onSpecialKey(keyCode, event);
    }

    public static boolean isMenuKeyHeld() {
        return modifierState.isMenuKeyHeld();
    }

    public static int getCombinedLevel() {
        return modifierState.getCombinedLevel();
    }

    public static void clearTransientModifiers() {
        modifierState.clearTransientModifiers();
    }

    public static void markChordUsed() {
        modifierState.markChordUsed();
    }

    public static long resetAll() {
        return modifierState == null ? 0L : modifierState.reset();
    }

    public static boolean isLocked() {
        return modifierState.isLocked();
    }
}

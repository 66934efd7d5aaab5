/*
 * Base class holding one modifier state word plus menu and chord flags, with subclasses supplying
 * the transitions and level getters. getLevelOf, isCapsLockOn and clearTransientModifiers read or
 * mask metaState directly, so a subclass must keep the same bit layout.
 */
package com.iflytek.inputmethod.modifier;

import android.view.KeyEvent;

public abstract class ModifierState {
    /**
     * Index i labels Android meta bit 1 << i in the low 32 bits; positions without a named
     * constant carry their hex value.
     */
    protected static final String[] metaStateNames = {
            "META_SHIFT_ON",              // 0x00000001,
            "META_ALT_ON",                // 0x00000002,
            "META_SYM_ON",                // 0x00000004,
            "META_FUNCTION_ON",           // 0x00000008,
            "META_ALT_LEFT_ON",           // 0x00000010,
            "META_ALT_RIGHT_ON",          // 0x00000020,
            "META_SHIFT_LEFT_ON",         // 0x00000040,
            "META_SHIFT_RIGHT_ON",        // 0x00000080,
            "META_CAP_LOCKED",            // 0x00000100,
            "META_ALT_LOCKED",            // 0x00000200,
            "META_SYM_LOCKED",            // 0x00000400,
            "0x00000800",
            "META_CTRL_ON",               // 0x00001000,
            "META_CTRL_LEFT_ON",          // 0x00002000,
            "META_CTRL_RIGHT_ON",         // 0x00004000,
            "0x00008000",
            "META_META_ON",               // 0x00010000,
            "META_META_LEFT_ON",          // 0x00020000,
            "META_META_RIGHT_ON",         // 0x00040000,
            "0x00080000",
            "META_CAPS_LOCK_ON",          // 0x00100000,
            "META_NUM_LOCK_ON",           // 0x00200000,
            "META_SCROLL_LOCK_ON",        // 0x00400000,
            "0x00800000",
            "0x01000000",
            "0x02000000",
            "0x04000000",
            "0x08000000",
            "0x10000000",
            "0x20000000",
            "0x40000000",
            "0x80000000",
    };

    protected boolean menuKeyHeld     = false;
    // Low byte holds the active modifier bits; the same bits shifted by 8, 24, 32 and 40
    // hold the per-modifier latched, locked, held and chorded flags.
    protected long    metaState       = 0L;
    protected boolean chordPending    = false;

    public abstract int  getCurrentLevel();
    public abstract long updateState(int keyCode, KeyEvent event);
    public abstract int  getCombinedLevel();

    public abstract long onSpecialKey(int keyCode, KeyEvent event);

    /**
     * meta is a low-byte modifier bit such as 1 for shift or 2 for alt; flags are checked in the
     * order held, chorded, locked, latched, so when several are set the first wins.
     */
    public final int getLevelOf(int meta) {
        long m = metaState;
        if ((m & ((long) meta << 32)) != 0L) return ModifierLevel.HELD;
        if ((m & ((long) meta << 40)) != 0L) return ModifierLevel.CHORDED;
        if ((m & ((long) meta << 24)) != 0L) return ModifierLevel.LOCKED;
        if ((m & ((long) meta << 8))  != 0L) return ModifierLevel.LATCHED;
        return ModifierLevel.NONE;
    }

    public final boolean isCapsLockOn() {
        // 0x100 is modifier bit 1 in the field shifted by 8.
        return (metaState & 0x100L) != 0L;
    }

    public abstract boolean isLocked();

    public static boolean isModifierKeyCode(int keyCode) {
        return KeyEvent.isModifierKey(keyCode)
                || keyCode == KeyEvent.KEYCODE_CAPS_LOCK;
    }

    /**
     * Replaces the whole word, every flag included.
     */
    public final void setMetaState(long state) {
        metaState = state;
    }

    public final boolean isMenuKeyHeld() {
        return menuKeyHeld;
    }

    /**
     * The mask covers bit 0 and its copies at shifts 8, 24, 32 and 40, so every shift state is
     * dropped while alt and sym stay as they are.
     */
    public final long clearTransientModifiers() {
        metaState &= ~0x010101000101L;
        return metaState;
    }

    public final long reset() {
        menuKeyHeld  = false;
        metaState    = 0L;
        chordPending = false;
        return metaState;
    }

    public abstract void markChordUsed();
}

/*
 * Runs the state machine for shift, alt and sym on the metaState word from ModifierState.
 * updateState handles presses and releases of those keys, onSpecialKey handles every other key
 * plus menu, and the getters turn the bits into levels and a meta state for character lookup.
 * Pressing an idle modifier marks it held; releasing it with no other key latches shift or chords
 * alt and sym; another key pressed while it is held sets the flag shifted by 24, which the next
 * release clears.
 */
package com.iflytek.inputmethod.modifier;

import android.view.KeyEvent;

public final class MetaStateTracker extends ModifierState {
    /**
     * Counts modifier downs since the last modifier up; all modifier keys share it, so
     * auto-repeats and a second modifier pressed while one is down are ignored until an up.
     */
    private int     downCount     = 0;
    /**
     * Set by onSpecialKey on a non-menu down and cleared by the next modifier down; decides
     * whether a release keeps a latched shift.
     */
    private boolean otherKeyPressed = false;
    /**
     * While set through markChordUsed, the next modifier release leaves metaState untouched.
     */
    private boolean chordUsed     = false;

    /**
     * Each modifier uses its own bit (shift 1, alt 2, sym 4) and its own clear mask, and NUM
     * counts as alt. Only the first down since the last up changes state; an up resets the counter
     * even when chordUsed skips the update.
     */
    @Override
    public final long updateState(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            otherKeyPressed = false;
            chordUsed       = false;

            if (downCount == 1) return metaState;
            downCount++;

            long m = metaState;
            if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                    || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                m = applyPressBits(m, 1, 1103823372545L);
            } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT
                    || keyCode == KeyEvent.KEYCODE_ALT_RIGHT
                    || keyCode == KeyEvent.KEYCODE_NUM) {
                m = applyPressBits(m, 2, 2207646745090L);
            } else if (keyCode == KeyEvent.KEYCODE_SYM) {
                m = applyPressBits(m, 4, 4415293490180L);
            }
            metaState = m;
        } else if (action == KeyEvent.ACTION_UP) {
            downCount = 0;
            if (chordUsed) return metaState;

            long m = metaState;
            if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                    || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                m = applyReleaseBitsWithKey(m, 1, 1103823372545L, keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT
                    || keyCode == KeyEvent.KEYCODE_ALT_RIGHT
                    || keyCode == KeyEvent.KEYCODE_NUM) {
                m = applyReleaseBitsWithKey(m, 2, 2207646745090L, keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_SYM) {
                m = applyReleaseBitsWithKey(m, 4, 4415293490180L, keyCode);
            }
            metaState = m;
        }
        return metaState;
    }

    /**
     * NONE gives IDLE, the four other levels give ACTIVE and an unmapped index gives 0; getLevelOf
     * results serve as 1-based indexes into levelIndex.
     */
    @Override
    public final int getCurrentLevel() {
        switch (ModifierLevelMap.levelIndex[getLevelOf(1) - 1]) {
            case 1:
                return ModifierMode.IDLE;
            case 2:
            case 3:
            case 4:
            case 5:
                return ModifierMode.ACTIVE;
            default:
                return 0;
        }
    }

    /**
     * A menu down or up toggles menuKeyHeld; any other down sets otherKeyPressed and runs
     * applyReleaseBits for all three modifiers, so a held one gets the flag shifted by 24 and a
     * chorded one is cleared. Ups of other keys change nothing.
     */
    @Override
    public final long onSpecialKey(int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                menuKeyHeld = true;
            } else {
                otherKeyPressed = true;
                long m = metaState;
                m = applyReleaseBits(m, 1, 1103823372545L);
                m = applyReleaseBits(m, 2, 2207646745090L);
                m = applyReleaseBits(m, 4, 4415293490180L);
                metaState = m;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                menuKeyHeld = false;
            }
        }
        return metaState;
    }

    /**
     * Flags are checked in the order held (<< 32), chorded (<< 40), locked (<< 24), latched (<<
     * 8). Held or locked: unchanged; chorded: cleared, then active and latched; latched: cleared,
     * so a second tap turns it off; idle: active and held, e.g. shift from 0 gives 1 | 1L << 32 =
     * 0x100000001.
     */
    private static long applyPressBits(long m, int modBit, long clearMask) {
        if ((m & (long) modBit << 32) != 0L) {
            return m;
        }
        if ((m & (long) modBit << 40) != 0L) {
            return (m & ~clearMask) | modBit | ((long) modBit << 8);
        }
        if ((m & (long) modBit << 24) != 0L) {
            return m;
        }
        if ((m & (long) modBit << 8) != 0L) {
            return m & ~clearMask;
        }
        return m | modBit | ((long) modBit << 32);
    }

    /**
     * A held modifier becomes active plus the locked flag (<< 24), a chorded one is cleared,
     * anything else stays.
     */
    private static long applyReleaseBits(long m, int mb, long clearMask) {
        if ((m & (long) mb << 32) != 0L) {
            return (m & ~clearMask) | mb | ((long) mb << 24);
        }
        if ((m & (long) mb << 40) != 0L) {
            return m & ~clearMask;
        }
        return m;
    }

    /**
     * A locked flag clears the modifier; a held shift becomes active and latched, a held alt or
     * sym active and chorded; a latched one stays latched only if no other key went down since the
     * last modifier down. With metaState exactly 0, a shift release gives 0, or the bare latched
     * bit when another key was pressed.
     */
    private long applyReleaseBitsWithKey(long m, int mb, long clearMask, int keyCode) {
        if ((m & (long) mb << 24) != 0L) {
            return m & ~clearMask;
        }
        if ((m & (long) mb << 32) != 0L) {
            if (keyCode != KeyEvent.KEYCODE_SHIFT_LEFT
                    && keyCode != KeyEvent.KEYCODE_SHIFT_RIGHT) {
                return (m & ~clearMask) | mb | ((long) mb << 40);
            } else {
                return (m & ~clearMask) | mb | ((long) mb << 8);
            }
        }
        if ((m & (long) mb << 8) != 0L) {
            if (!otherKeyPressed) {
                return (m & ~clearMask) | mb | ((long) mb << 8);
            } else {
                return m & ~clearMask;
            }
        }
        if (m == 0L
                && (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                    || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)) {
            if (!otherKeyPressed) {
                return 0L;
            } else {
                return mb << 8;
            }
        }
        return m;
    }

    /**
     * Meta state for getUnicodeChar: each modifier gives its *_LOCKED value (0x100, 0x200, 0x400)
     * when latched, its active bit when only active, or 0. The shift-and-alt results 0x3, 0x102
     * and 0x300 become plain alt 0x2; e.g. latched shift with active alt gives 0x100 | 0x2 =
     * 0x102, returned as 0x2.
     */
    @Override
    public final int getCombinedLevel() {
        long m = metaState;
        int combo = computeLevel(m, 1, 1,  0x100)
                  | computeLevel(m, 2, 2,  0x200)
                  | computeLevel(m, 4, 4,  0x400);

        if (combo == 0x0003 || combo == 0x0102 || combo == 0x0300) {
            return 0x0002;
        }
        return combo;
    }

    private static int computeLevel(long m, int modBit, int resultBit, int lockedBit) {
        if ((m & (long) modBit << 8) != 0L) return lockedBit;
        if ((m & modBit) != 0L)             return resultBit;
        return 0;
    }

    /**
     * True when shift is held or carries the flag shifted by 24, not when it is only latched or
     * chorded.
     */
    @Override
    public final boolean isLocked() {
        int level = getLevelOf(1);
        return level == ModifierLevel.HELD || level == ModifierLevel.LOCKED;
    }

    @Override
    public final void markChordUsed() {
        chordUsed = true;
    }
}

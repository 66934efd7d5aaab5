/*
 * Candidate whose weight is its flags value, which follows the mode. setMode picks one value for
 * ALTERNATE and another for every other mode, and resetFlags overwrites that value until the next
 * setMode.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.result.entity;

import com.iflytek.inputmethod.service.smart.candidate2.Candidate;

public final class InputStateConfig implements Candidate {
    private boolean enabled;
    private int flags;
    private String label;
    private int mode;

    /**
     * Starts in NORMAL mode with the same flags that setMode gives any mode other than ALTERNATE.
     */
    public InputStateConfig() {
        this.mode = StateMode.NORMAL;
        this.flags = 67108864;
    }

    @Override
    public final int getWeight() {
        return this.flags;
    }

    public final void resetFlags() {
        this.flags = 1409286144;
    }

    @Override
    public final String getText() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setMode(int mode) {
        this.mode = mode;
        if (mode == StateMode.ALTERNATE) {
            this.flags = 872415232;
        } else {
            this.flags = 67108864;
        }
    }

    @Override
    public final boolean isValid() {
        // Stays false until enable is called, and nothing here sets it back.
        return this.enabled;
    }

    public final void enable() {
        this.enabled = true;
    }
}

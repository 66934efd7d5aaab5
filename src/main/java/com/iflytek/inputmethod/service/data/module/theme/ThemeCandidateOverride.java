package com.iflytek.inputmethod.service.data.module.theme;

import android.content.Context;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

/**
 * Theme element holding a flag and a scale; it builds no drawable.
 *
 */
public final class ThemeCandidateOverride extends BaseElement {
    /**
     * flag of the candidate
     */
    private boolean flagged = false;
    /**
     * scale of the candidate
     */
    private float scale = 1.0f;

    /**
     * @return the flag
     */
    public boolean isFlagged() {
        return flagged;
    }

    /**
     * @param flagged the flagged to set
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    protected Object clone() {
        // Returns null rather than a copy. copy, toDrawable and merge also return null, so this
        // element never produces a drawable or a merged element.
        return null;
    }

    @Override
    protected BaseElement copy() {
        return null;
    }

    /**
     * @return scale
     */
    public float getScale() {
        return scale;
    }

    /**
     * @param scale scale
     */
    public void setScale(float scale) {
        // Stored as given; starts at 1.0.
        this.scale = scale;
    }

    @Override
    public CandidateView toDrawable(Context context, ViewUpdater updater, boolean flagged,
            boolean fillSpace, float scale) {
        return null;
    }

    @Override
    public BaseElement merge(BaseElement top) {
        return null;
    }
}

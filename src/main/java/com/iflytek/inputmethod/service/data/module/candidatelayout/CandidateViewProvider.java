/*
 * Supplies a padding array and a candidate's normal, pressed and disabled views, each in a regular
 * or alternative variant.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;

public abstract interface CandidateViewProvider {
    public abstract int[] getPadding();

    public abstract CandidateView getNormalView(boolean isAlternative);

    public abstract CandidateView getPressedView(boolean isAlternative);

    public abstract CandidateView getDisabledView(boolean isAlternative);
}

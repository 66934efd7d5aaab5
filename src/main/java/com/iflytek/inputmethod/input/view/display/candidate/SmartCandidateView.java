/*
 * Pages smart candidate buttons through a GridRowPager backed by SmartPageAdapter. setData with
 * the 4 flag pulls the smart candidate state from the input context into the adapter, which
 * refreshes. Each layout pass then moves to the source's page index when it is non-negative, and
 * detaching resets the pager.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.grid.GridRowPager;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

public final class SmartCandidateView extends GridRowPager<SmartPageAdapter> {

    public SmartCandidateView(Context context) {
        super(context);
        setAdapter(new SmartPageAdapter(this));
        setMargins(new int[] {
            4
        });
    }

    @Override
    public final void setData(int id, Object data) {
        if (BitFlags.hasFlag(id, 4)) {
            InputContext ctx = getAccessibilityNode().getInputContext();
            CandidateSource smartData = ctx.getSmartState();
            this.getAdapter().setSmartData(smartData);
        }
    }

    @Override
    public final void layoutItems() {
        super.layoutItems();
        if (getAdapter().smartData != null) {
            // A negative page index leaves the pager where it is.
            int locked = getAdapter().smartData.getPageIndex();
            if (locked >= 0) {
                trackMove(locked);
            }
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        reset();
    }

    @Override
    public final void onBoundsChanged(final int lowerLeftX, final int lowerLeftY,
            final int upperRightX, final int upperRightY) {
        super.onBoundsChanged(lowerLeftX, lowerLeftY, upperRightX, upperRightY);
        // The fling range follows the inner width on every bounds change.
        setFlingRange(getInnerWidth());
        // The fling velocity cap comes from the shared DistanceLimit for this context.
        setMaxFlingVelocity(DistanceLimit.getInstance(context).getMaxFlingVelocity());
    }
}

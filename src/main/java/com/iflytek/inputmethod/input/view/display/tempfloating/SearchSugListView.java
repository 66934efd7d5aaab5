/*
 * Horizontally paged row of search suggestions, built on GridRowPager with a SearchSugAdapter.
 * When setData receives a mask that contains its flag, it takes the current SearchSugSource from
 * the input context's display host and hands it to the adapter.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.Context;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.view.grid.GridRowPager;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;

public final class SearchSugListView extends GridRowPager<SearchSugAdapter>
{


    public SearchSugListView(Context context)
    {
        super(context);
        setAdapter(new SearchSugAdapter(this));
        setMargins(new int[]{33554432});
    }

    @Override
    public final void onBoundsChanged(int left, int top, int right, int bottom)
    {
        super.onBoundsChanged(left, top, right, bottom);

        int i = getInnerWidth();
        // Recomputed on every bounds change, so the fling range follows the current inner width.
        setFlingRange(i);

        setMaxFlingVelocity(DistanceLimit.getInstance(context).getMaxFlingVelocity());
    }

    @Override
    public final void setData(int mask, Object data)
    {
        // Other masks are ignored. The data argument is not used; the source is read from the
        // input context instead.
        if (BitFlags.hasFlag(mask, 33554432))
        {
            SearchSugSource source = getAccessibilityNode().getInputContext()
                    .getDisplayHost();
            getAdapter().setData(source);
        }
    }

    @Override
    public final void onDetached()
    {
        super.onDetached();
        reset();
    }
}

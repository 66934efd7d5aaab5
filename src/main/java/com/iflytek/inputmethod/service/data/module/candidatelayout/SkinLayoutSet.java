/*
 * Holds up to three skin layers for one candidate: the inherited item plus a primary and a
 * secondary element. loadLayers renders them, updateLayers rebuilds their views at a given scale,
 * and the three getters return their drawables. updateLayers also caches the bounds array that
 * getPadding returns, so getPadding returns null until an update receives positions.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

public final class SkinLayoutSet extends CandidateLayout implements com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateViewProvider
{

    public SkinLayoutSet()
    {
    }

    public final void setPrimaryLayer(BaseElement baseelement)
    {
        primaryLayer = baseelement;
    }

    public final void setSecondaryLayer(BaseElement baseelement)
    {
        secondaryLayer = baseelement;
    }

    /**
     * The inherited item is rendered first, then the primary and secondary layers. The two layers
     * differ only in the sixth argument, true for primary and false for secondary.
     */
    public final void loadLayers(Context context, ViewUpdater viewupdater, InputViewDataSource inputviewdatasource)
    {
        renderItem(context, viewupdater, false, inputviewdatasource);
        renderWithState(context, primaryLayer, viewupdater, false, inputviewdatasource, true, false, 1.0F);
        renderWithState(context, secondaryLayer, viewupdater, false, inputviewdatasource, false, false, 1.0F);
    }

    /**
     * The views returned by createItemView are discarded here. Each call uses the same f and flag
     * with both other factors fixed at 1.0F.
     */
    public final void updateLayers(float f, boolean flag, InputViewDataSource inputviewdatasource)
    {
        createItemView(item, f, 1.0F, 1.0F, flag);
        createItemView(primaryLayer, f, 1.0F, 1.0F, flag);
        createItemView(secondaryLayer, f, 1.0F, 1.0F, flag);
        if(inputviewdatasource != null)
        {
            // A null result leaves the earlier bounds in place, so a failed lookup does not clear
            // bounds cached before.
            int ai[] = inputviewdatasource.getCandidatePositions(-1, -1, 244, false);
            if(ai != null)
            {
                layoutBounds = ai;
            }
        }
    }

    /**
     * Uses the inherited item element and passes -1 for both indices. It returns null when no item
     * is set.
     */
    public final CandidateView getNormalView(boolean flag)
    {
        int i = -1;
        CandidateView candidateview = null;
        if(item != null)
        {
            candidateview = item.findDrawable(i, i, flag);
        }
        return candidateview;
    }

    /**
     * Takes its drawable from the primary layer, in the same way as getNormalView.
     */
    public final CandidateView getPressedView(boolean flag)
    {
        int i = -1;
        CandidateView candidateview = null;
        if(primaryLayer != null)
        {
            candidateview = primaryLayer.findDrawable(i, i, flag);
        }
        return candidateview;
    }

    /**
     * Takes its drawable from the secondary layer.
     */
    public final CandidateView getDisabledView(boolean flag)
    {
        int i = -1;
        CandidateView candidateview = null;
        if(secondaryLayer != null)
        {
            candidateview = secondaryLayer.findDrawable(i, i, flag);
        }
        return candidateview;
    }

    /**
     * Returns the cached array itself rather than a copy.
     */
    public final int[] getPadding()
    {
        return layoutBounds;
    }

    private BaseElement primaryLayer;
    private BaseElement secondaryLayer;
    /**
     * Null until updateLayers receives a non-null positions array.
     */
    private int layoutBounds[];
}

/*
 * Wraps a single element as one candidate layer. setLayer stores it; loadLayer and getLayerView
 * pass it to the rendering and view-building helpers inherited from CandidateLayout.
 * resolveSubLayer asks the data source for a matching element and merges it into the stored icon.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.util.Pair;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.IconElement;

public final class SingleLayerSet extends CandidateLayout{

    public SingleLayerSet()
    {
    }

    public final void setLayer(BaseElement baseelement)
    {
        layer = baseelement;
    }

    /**
     * Sends the stored layer to the inherited renderWithState. If setLayer has not been called
     * yet, it sends null.
     */
    public final void loadLayer(Context context, ViewUpdater viewupdater, InputViewDataSource inputviewdatasource)
    {
        renderWithState(context, layer, viewupdater, false, inputviewdatasource, true, false, 1.0F);
    }

    public final CandidateView getLayerView(float f, boolean flag)
    {
        return createItemView(layer, f, 1.0F, 1.0F, flag);
    }

    /**
     * Returns null unless the stored layer is an IconElement and the data source is non-null. If
     * the lookup or the merge yields nothing usable, it falls back to the stored layer unchanged.
     */
    public final IconElement resolveSubLayer(InputViewDataSource inputviewdatasource)
    {
        IconElement iconelement = null;
        if(layer != null && (layer instanceof IconElement) && inputviewdatasource != null)
        {
            // super.layer reads the field inherited from CandidateLayout. That is a separate field
            // from this class's private layer, which it hides.
            Pair pair = inputviewdatasource.getCandidateItemPair(layer.getWeight(), -1, super.layer, layer.getSpacing(), false);
            BaseElement baseelement = null;
            if(pair != null)
            {
                baseelement = (BaseElement)pair.first;
            }
            BaseElement merged = null;
            if(baseelement != null)
            {
                merged = layer.merge(baseelement);
            }
            // A merge that produces a non-icon element is dropped, so the caller always gets an
            // IconElement or null.
            if(merged != null && (merged instanceof IconElement))
            {
                iconelement = (IconElement)merged;
            } else
            {
                iconelement = (IconElement)layer;
            }
        }
        return iconelement;
    }

    private BaseElement layer;
}

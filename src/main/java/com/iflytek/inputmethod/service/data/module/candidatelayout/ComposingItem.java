/*
 * Builds the composing-text area as a ThemedBackgroundGrid from three elements: the main item as
 * background and header, an icon item as night background and footer, and a text element as the
 * grid's data source. layoutView renders the main and icon elements through the ViewUpdater.
 * createView reads their drawables back and resolves the text element against the data source.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.util.Pair;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.TextElement;

public final class ComposingItem extends CandidateItem {
    protected BaseElement iconItem;
    private BaseElement defaultItem;

    public final void setDefaultItem(BaseElement element) {
        // The cast accepts only TextElement values; any other BaseElement throws
        // ClassCastException here.
        this.defaultItem = (TextElement) element;
    }

    public final void setIconItem(BaseElement iconItem) {
        this.iconItem = iconItem;
    }

    /**
     * Drawables get the second and third scale factors fixed at 1, so their scale equals scale.
     */
    public final ThemedBackgroundGrid createView(Context context, float scale, boolean b, InputViewDataSource dataSource) {
        float n = 1.0f;
        TextElement element = null;
        ThemedBackgroundGrid view = new ThemedBackgroundGrid(context);
        this.drawItem(view, scale, n, n, b);
        CandidateView itemView = this.createItemView(this.iconItem, scale, n, n, b);
        if (itemView != null) {
            view.setNightBackground(itemView);
        }
        if (this.defaultItem != null && dataSource != null) {
            Pair resolve = dataSource.getCandidateItemPair(this.defaultItem.getWeight(), -1, this.layer, this.defaultItem.getSpacing(), b);
            BaseElement second = null;
            if (resolve != null) {
                second = (BaseElement) resolve.first;
            }
            if (second != null) {
                element = (TextElement) this.defaultItem.merge(second);
            }
        }
        // The text element is the default merged with the data source's override when one exists,
        // else the default itself. A copy has its kind multiplied by scale, e.g. 30 at 1.5 becomes
        // 45, so the stored element is left unchanged.
        if (element != null) {
            TextElement textElement = element.newCopy();
            textElement.setKind((int) (textElement.getKind() * scale));
            view.setDataSource(textElement);
        }
        else {
            element = ((TextElement) this.defaultItem).newCopy();
            element.setKind((int) (element.getKind() * scale));
            view.setDataSource(element);
        }

        view.setHeader(this.getItem());
        view.setFooter(this.iconItem);
        if (dataSource != null) {
            // Offsets use index -1 and this itemId; when they are present they become the grid's
            // indices.
            final int[] resolveOffsets = dataSource.getCandidatePositions(-1, this.layer, this.itemId, b);
            if (resolveOffsets != null) {
                view.setIndices(resolveOffsets);
            }
        }
        return view;
    }

    public final void layoutView(Context context, ViewUpdater viewUpdater, InputViewDataSource dataSource) {
        this.renderItem(context, viewUpdater, false, dataSource);
        this.renderWithState(context, this.iconItem, viewUpdater, false, dataSource, false, false, 1.0f);
    }
}

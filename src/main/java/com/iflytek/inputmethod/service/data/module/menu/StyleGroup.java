/*
 * Candidate item that combines up to two menu view factories, the primary one producing a page
 * indicator and the secondary one the page view. applyStyle renders the item's own properties
 * first and then applies each factory's layout at scale 1.0; createView draws the item onto a new
 * MenuPanel before attaching the child views. A factory left null is skipped, so a group with
 * neither still yields a bare panel.
 */
package com.iflytek.inputmethod.service.data.module.menu;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.menu.MenuPanel;
import com.iflytek.inputmethod.input.view.display.menu.PageIndicator;
import com.iflytek.inputmethod.input.view.display.menu.PanelDisplayView;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateItem;

/**
 * 一组布局信息对象
 * 
 */
public final class StyleGroup extends CandidateItem {

    /**
     * Set from STYLE_INDICATOR by BackStyleParser.
     */
    private MenuViewFactory primary; // 第一层布局

    /**
     * Set from STYLE_CONTENT by BackStyleParser.
     */
    private MenuViewFactory secondary; // 第二层布局

    public final void setPrimary(MenuViewFactory primary) {
        this.primary = primary;
    }

    public final void setSecondary(MenuViewFactory secondary) {
        this.secondary = secondary;
    }

    public final void applyStyle(Context context, ViewUpdater param, boolean isLand,
            InputViewDataSource functions) {
        renderItem(context, param, isLand, functions);
        if (primary != null) {
            primary.applyLayout(context, param, isLand, functions, 1.0F);
        }
        if (secondary != null) {
            secondary.applyLayout(context, param, isLand, functions, 1.0F);
        }
    }

    /**
     * 获取界面对象
     * 
     * @return MenuPanel
     */
    public final MenuPanel createView(Context context, float defWidth, float defHeight,
            float heightOffset,
            boolean isLand) {
        MenuPanel view = new MenuPanel(context);
        drawItem(view, heightOffset, 1.0F, 1.0F, isLand);

        if (secondary != null) {
            // The secondary factory's view is cast to PanelDisplayView and the primary's to
            // PageIndicator, so the factories must produce those types.
            view.setPageView((PanelDisplayView)secondary.createView(context, defWidth, defHeight,
                    heightOffset, 1.0F,
                    isLand));
        }

        if (primary != null) {
            view.setIndicator((PageIndicator)primary.createView(context, defWidth, defHeight,
                    heightOffset, 1.0F,
                    isLand));
        }
        return view;
    }
}

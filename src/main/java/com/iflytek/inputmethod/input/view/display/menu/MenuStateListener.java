/*
 * Handles the menu contents loaded for MenuPopup. It drops stale results, sets the dim overlay
 * from night mode, and rebuilds the menu layout from the container's panel, tab list and page
 * view. It then sizes these for overlay or non-overlay mode, wires the item and page listeners,
 * and applies scaling. Finally it requests the font data, whose result goes to
 * MenuPopup.dataListener.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.DisplayQueryAccess;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.SolidColorDrawable;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;

final class MenuStateListener implements DataLoadCallback
{
    final MenuPopup menuPopup;

    MenuStateListener(MenuPopup menuPopup)
    {
        this.menuPopup = menuPopup;
    }

    @Override
    public final void onResult(int slot, boolean success, Object value)
    {
        DisplayMenuContainer container = (DisplayMenuContainer)value;
        // Results for another menu type, or arriving after the popup closed, are ignored, so a
        // slow load cannot fill a newer or dismissed menu.
        if(this.menuPopup.menuType != slot || container == null
                || this.menuPopup.popupWindow == null || !this.menuPopup.popupWindow.isShowing())
            return;
        
        DisplayQueryAccess manager = this.menuPopup.settingsManager.getDisplayAccess();

        PreferenceSettings settings = this.menuPopup.settingsManager.getSettings();
        if(settings.isNightMode())
            this.menuPopup.dimView.setVisibility(View.VISIBLE);
        else
            this.menuPopup.dimView.setVisibility(View.INVISIBLE);

        // Children are cleared and added again on each result, so repeated results do not pile up
        // views.
        this.menuPopup.menuLayout.removeAllChildren();
        this.menuPopup.menuLayout.addChild(this.menuPopup.topPanel);
        this.menuPopup.menuLayout.addChild(this.menuPopup.bottomPanel);

        this.menuPopup.menuPage = container.getPanel();
        this.menuPopup.menuLayout.addChild(this.menuPopup.menuPage);
        // These identity checks keep each rotating wrapper from being wrapped inside itself when
        // the same panel or list arrives again with the wrapper already set as its background.
        if(this.menuPopup.menuPage.getBackground() != this.menuPopup.arrowIndicator)
        {
            this.menuPopup.arrowIndicator.setContent(new SolidColorDrawable(0xfffafafa));
            this.menuPopup.menuPage.setBackground(this.menuPopup.arrowIndicator);
        }

        this.menuPopup.gridMenu = container.getListView();
        this.menuPopup.menuLayout.addChild(this.menuPopup.gridMenu);
        CandidateView content = this.menuPopup.gridMenu.getBackground();
        if(content != this.menuPopup.topIndicator)
        {
            this.menuPopup.topIndicator.setContent(content);
            this.menuPopup.gridMenu.setBackground(this.menuPopup.topIndicator);
        }
        content = this.menuPopup.gridMenu.getBackground3();
        if(content != this.menuPopup.bottomIndicator)
        {
            this.menuPopup.bottomIndicator.setContent(content);
            this.menuPopup.gridMenu.setBackground2(this.menuPopup.bottomIndicator);
        }
        this.menuPopup.menuAdapter = this.menuPopup.menuPage.getIndicator();
        this.menuPopup.mainList = this.menuPopup.menuPage.getPageView();
        this.menuPopup.menuLayout.addChild(this.menuPopup.mainList);

        int itemWidth;

        // Width comes from getPaddingLeft, the total height from getPaddingRight, and the top area
        // from getWidth() minus 4.
        itemWidth = this.menuPopup.metrics.getPaddingLeft();
        int screenHeight = this.menuPopup.metrics.getPaddingRight();
        int contentHeight = this.menuPopup.metrics.getWidth() - 4;

        this.menuPopup.menuAdapter.getItemHeight();

        // Tab strip height in non-overlay mode, 18% of menuHeight: 90 for a menu of 500.
        int indicatorWidth = (int)(0.18f * this.menuPopup.menuHeight);

        float scale = this.menuPopup.metrics.getScale();

        // Overlay: menuHeight is first cut so that it plus the top area fits in the total height.
        // The top panel takes the top area, the menu panel starts 2 px above its end, and the tab
        // list sits 20 px below the page view. The indicators are unrotated and the tabs are not
        // selectable.
        if(this.menuPopup.isOverlay)
        {
            if(this.menuPopup.menuHeight + contentHeight > screenHeight)
                this.menuPopup.menuHeight = screenHeight - contentHeight;

            this.menuPopup.topPanel.setBounds(0, 0, itemWidth, contentHeight);
            DebugLog.e(getClass().getSimpleName(), "mMenuContentArea topheight = " + contentHeight);

            this.menuPopup.menuPage.setBounds(0, contentHeight-2, itemWidth, screenHeight);

            this.menuPopup.mainList.setBounds(0, contentHeight, itemWidth, screenHeight - contentHeight);
            this.menuPopup.gridMenu.setBounds(0, this.menuPopup.mainList.getBottom() + 20, itemWidth, screenHeight);

            this.menuPopup.mainList.setRowHeight(this.menuPopup.listHeight);

            this.menuPopup.arrowIndicator.setAngle(0);
            this.menuPopup.topIndicator.setAngle(0);
            this.menuPopup.bottomIndicator.setAngle(0);

            this.menuPopup.gridMenu.setSelectable(false);
        }
        else
        {
            // Non-overlay: the top panel is emptied, the tab strip sits at the top, and the page
            // view runs below it down to menuHeight. The bottom panel spans one key height below
            // menuHeight, the indicators turn 180 degrees and the tabs are selectable.
            this.menuPopup.topPanel.setBounds(0, 0, 0, 0);

            this.menuPopup.menuPage.setBounds(0, indicatorWidth, itemWidth, this.menuPopup.menuHeight);
            this.menuPopup.bottomPanel.setBounds(0, this.menuPopup.menuHeight, itemWidth, this.menuPopup.menuHeight + this.menuPopup.metrics.getKeyHeight());

            this.menuPopup.gridMenu.setBounds(0, 0, itemWidth, indicatorWidth);
            this.menuPopup.mainList.setBounds(0, this.menuPopup.gridMenu.getBottom(), itemWidth, this.menuPopup.menuHeight);

            this.menuPopup.mainList.setRowHeight(this.menuPopup.listHeight);

            this.menuPopup.arrowIndicator.setAngle(180);
            this.menuPopup.topIndicator.setAngle(180);
            this.menuPopup.bottomIndicator.setAngle(180);

            this.menuPopup.gridMenu.setSelectable(true);
        }

        // New listeners are set on every result, each holding this listener to reach the popup.
        this.menuPopup.gridMenu.setOnItemClickListener(new ItemClickListener(this));
        this.menuPopup.gridMenu.setOnSelectionChangeListener(new ItemActionListener(this));

        this.menuPopup.mainList.setOnPageChangeListener(new PageChangeListener(this));
        this.menuPopup.mainList.setItemSelectListener(new ItemDeleteListener(this, scale, manager));

        // The layout is scaled by the metrics scale times the session's average scale.
        float deltaScale = scale * manager.getSession().scaleAvg;
        this.menuPopup.menuLayout.onScaled(deltaScale);

        // Font data is requested only after the layout is in place.
        manager.loadFonts(slot, this.menuPopup.dataListener);
    }

}

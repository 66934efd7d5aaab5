/*
 * Hosts several PanelControllers as tabs of the activity's ActionBar and shows one content view at
 * a time in a weighted container. Each setController call appends the controller, its content view
 * and a title from TabTitleViewFactory, and adds a matching ActionBar tab. List positions,
 * container children and tab positions therefore share one index. Tab clicks reach onResult
 * through onTabSelected, and onResult moves currentIndex and the title states and shows the chosen
 * view. Create and destroy go to every controller, while new intents, pauses and permission
 * results go only to the current one.
 */
package com.iflytek.inputmethod.setting.base.tab;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelPresenter;
import com.iflytek.inputmethod.setting.base.panel.PanelView;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.util.SmartBarUtils;

import java.util.ArrayList;

/**
 * Render each sub view by a ordered title list.
 *
 */
public final class TabView extends LinearLayout implements PanelPresenter,
        ActionBar.TabListener {

    /**
     * subviews.
     */
    protected ArrayList<PanelController> subViews;

    /**
     * Title views in the same order as subViews; an index checked against one list is used
     * directly on the other.
     */
    protected ArrayList<PanelView> titles;

    protected Context context;

    /**
     * Index of the shown tab, or -1 before the first onResult and after reset; lifecycle
     * forwarding to the current controller is skipped while it is -1.
     */
    protected int currentIndex = -1;

    private ActionBar actionBar;

    /**
     * Style passed to TabTitleViewFactory for every title this view creates.
     */
    private int titleStyle = 3;

    protected ViewGroup container;

    public TabView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        // The context must be an Activity that has an ActionBar, otherwise the cast or the next
        // call fails.
        actionBar = ((Activity) this.context).getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // A value XORed with itself is 0, so this clears every display option, title included.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE ^
                ActionBar.DISPLAY_SHOW_TITLE);
        SmartBarUtils.setActionBarTabsShowAtBottom(actionBar, true);
        SmartBarUtils.setActionBarViewCollapsable(actionBar, true);

        container = new LinearLayout(getContext());
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the container take the space left over in the vertical layout.
        parentParams.weight = 1;
        container.setLayoutParams(parentParams);
        container.setBackgroundColor(getContext().getResources().getColor(R.color.setting_tab_background_color));
        addView(container);
    }


    @Override
    public void setController(PanelController controller) {
        if (subViews == null) {
            subViews = new ArrayList();
        }
        subViews.add(controller);
        container.addView(controller.getContentView());

        if (titles == null) {
            titles = new ArrayList();
        }
        PanelView title = TabTitleViewFactory.createTitle(getContext(), titleStyle);
        title.bind(controller.getItem2());
        // Appending at the current size keeps the title at the same index as the controller just
        // added to subViews.
        int index = titles.size();
        if (index == -1) {
            return;
        }
        titles.add(index, title);
        // Tabs are added in the same order, so tab position i maps to title i and controller i,
        // which onTabSelected relies on.
        ActionBar.Tab tab = actionBar.newTab().setCustomView(title.getView()).setTabListener(this);
        actionBar.addTab(tab);
    }


    @Override
    public void onResult(int subIndex, Intent data) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("TabView", "switchToSubView" + " from :" + currentIndex + " to :index: "
                    + subIndex);
        }
        // An invalid index is ignored and the current tab stays. Example: moving from 0 to 2 sets
        // title 0 to state 0, refreshes controller 0, makes 2 current with state 16, then shows
        // controller 2's view.
        if (checkIndex(subIndex)) {
            if (currentIndex != -1) {
                titles.get(currentIndex).setState(0);
            }

            if (currentIndex != -1) {
                subViews.get(currentIndex).refresh();
            }
            // Updated before the ActionBar selection, so an onTabSelected fired by that selection
            // finds i equal to currentIndex and does not call onResult again.
            currentIndex = subIndex;
            titles.get(currentIndex).setState(16);
            actionBar.setSelectedNavigationItem(subIndex);
            showSubView(subIndex, data);
        }
    }


    /**
     * Relies on the container's children being in subViews order, since the child index is
     * compared with subIndex; data is null when the switch came from a tab click.
     */
    private void showSubView(int subIndex, Intent data) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (i == subIndex) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        subViews.get(subIndex).startIntent(data);
    }


    /**
     * Check the sub index is valid.
     * @param index sub view index
     * @return true if valid, otherwise false
     */
    private boolean checkIndex(int index) {
        boolean valid = false;
        // Also false while no controller has been set, so callers never index a null list.
        if (subViews == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "checkIndex: mSubViews == null");
            }
        } else if (index < 0 || index >= subViews.size()) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "checkIndex: index out of bound");
            }
        } else {
            valid = true;
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "checkIndex: index: " + index + "is ok");
            }
        }
        return valid;
    }


    /**
     * True both before the first setController and after reset empties the list; the lifecycle
     * methods use it to return early.
     */
    private boolean isSubViewEmpty() {
        boolean isEmpty = true;
        if (subViews == null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "isSubViewEmpty: mSubViews == null");
            }
        } else if (subViews.isEmpty()) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "isSubViewEmpty: mSubViews.isEmpty()");
            }
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void selectTab(int index) {
        if (checkIndex(index)) {
            final PanelView title = titles.get(index);
            if (title == null) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("TabView", "setState"
                            + " but title == null with index == " + index);
                }
            } else {
                title.show();
            }
        }
    }


    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public View getContentView() {
        return this;
    }


    @Override
    public void onCreate(Intent data) {
        if (isSubViewEmpty()) {
            return;
        }
        // Every controller, not only the current one, receives the create intent.
        for (PanelController subView : subViews) {
            subView.onCreate(data);
        }
    }

    /**
     * resume self and current sub page. Show tabs.
     */
    @Override
    public void onNewIntent(Intent data) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("TabView", "resume");
        }

        if (isSubViewEmpty()) {
            return;
        }

        // With no tab selected yet, no controller gets the intent, but the ActionBar is still
        // shown.
        if (currentIndex != -1) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "resume subIndex" + currentIndex);
            }
            subViews.get(currentIndex).onNewIntent(data);
        }
        actionBar.show();
    }

    /**
     * hide current sub page.
     */
    @Override
    public void onPause() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("TabView", "hide");
        }

        if (isSubViewEmpty()) {
            return;
        }

        if (currentIndex != -1) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "hide subIndex" + currentIndex);
            }
            subViews.get(currentIndex).onPause();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("TabView", "resume");
        }

        if (isSubViewEmpty()) {
            return;
        }

        if (currentIndex != -1) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("TabView", "resume subIndex" + currentIndex);
            }
            subViews.get(currentIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        if (isSubViewEmpty()) {
            return;
        }
        for (PanelController subView : subViews) {
            subView.onDestroy();
        }
    }


    /**
     * Clears titles, controllers, content views and action bar tabs, and returns to the
     * no-selection state of -1.
     */
    @Override
    public void reset() {
        if (titles != null) {
            titles.clear();
        }
        if (subViews != null) {
            subViews.clear();
        }
        if (container != null) {
            container.removeAllViews();
        }
        actionBar.removeAllTabs();
        currentIndex = -1;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // Finds the clicked tab's position by identity; if no tab matches, i ends at the tab
        // count, which checkIndex rejects while tabs and controllers stay equal in number.
        int i = 0;
        while (i < actionBar.getTabCount()) {
            ActionBar.Tab aTab = actionBar.getTabAt(i);
            if (aTab == tab) {
                break;
            }
            i += 1;
        }
        // Reselecting the current tab, or the callback from onResult's own selection, does nothing
        // here.
        if (i != currentIndex) {
            onResult(i, null);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void setTabIndex(int index) {
        // Same bounds and null checks as selectTab, but hide is called on the title instead of
        // show.
        if (checkIndex(index)) {
            final PanelView title = titles.get(index);
            if (title == null) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("TabView", "cancelLight"
                            + " but title == null with index == " + index);
                }
            } else {
                title.hide();
            }
        }
    }
}

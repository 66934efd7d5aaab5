/*
 * Controls the dictionary settings page. It builds a ViewPagerTabView with three sub-tabs and
 * forwards lifecycle, focus and permission callbacks to it. startIntent picks the sub-tab from the
 * launch_view_type extra through tabIndexMap and passes the caller's extras on to it. getPageType
 * returns 1872 for this page.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.base.tab.ViewPagerTabView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;

/**
 * show input dictionary
 */
public final class DictionaryTabPage implements PanelController
{
    /**
     * Package-private so DictionaryTabItem can load its strings and icons from it.
     */
    Context context;
    private ActivityResultHandler container;
    private ViewPagerTabView tabView;
    private SparseArray<Integer> tabIndexMap;
    private HotWordTab lexiconPage;
    private ClassDictTab managePage;
    private UserDictTab importPage;

    /**
     * Set on each startIntent; -1 means no view type was given.
     */
    private int launchViewType = -1;
    /**
     * Index 1 is the ClassDictTab registered second below.
     */
    private final int defaultTabIndex = 1; //默认为中间位置tab

    public DictionaryTabPage(Context context, ActivityResultHandler container)
    {
        this.context = context;
        this.container = container;
        this.tabIndexMap = new SparseArray<Integer>();
        tabView = new ViewPagerTabView(this.context);

        lexiconPage = new HotWordTab(this.context);
        tabView.setController(lexiconPage);
        // Each view type is mapped to the index that matches the order in which its controller is
        // registered here; startIntent relies on this pairing.
        tabIndexMap.put(1873, 0);

        managePage = new ClassDictTab(this.context, container);
        tabView.setController(managePage);
        tabIndexMap.put(1874, 1);

        importPage = new UserDictTab(this.context);
        tabView.setController(importPage);
        tabIndexMap.put(1875, 2);
    }

    @Override
    public final int getPageType()
    {
        return 1872;
    }

    @Override
    public final View getContentView()
    {
        return tabView;
    }

    @Override
    public final void onCreate(Intent intent)
    {
        tabView.onCreate(intent);
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        tabView.onNewIntent(intent);
    }

    @Override
    public final void onPause()
    {
        tabView.onPause();
    }

    @Override
    public final void onDestroy()
    {
        tabView.onDestroy();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        this.tabView.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final PanelItem getItem2()
    {
        // A new item on each call, bound to this page.
        return new DictionaryTabItem(this);
    }

    @Override
    public final void startIntent(Intent intent)
    {
        boolean tabViewBeSwitchedFromOther = true;
        if (intent != null)
        {
            launchViewType = intent.getIntExtra("launch_view_type", -1);
        }
        else
        {
            launchViewType = -1;
        }
        int tabBeSwitchedTo = defaultTabIndex;
        // With no view type the default tab opens and the switch is marked as coming from
        // elsewhere.
        if (launchViewType == -1)
        {
            tabBeSwitchedTo = defaultTabIndex;
            tabViewBeSwitchedFromOther = true;
        }
        else
        {
            // Any given view type marks the switch as direct, even one not in the map. For
            // example, 1875 opens index 2, 1873 opens index 0, and an unmapped value opens the
            // default 1.
            tabBeSwitchedTo = tabIndexMap.get(launchViewType, defaultTabIndex);
            tabViewBeSwitchedFromOther = false;
        }
        // A new intent carries the caller's extras plus two flags, leaving the incoming intent
        // unchanged.
        Intent subIntent = new Intent();
        if (intent != null && intent.getExtras() != null)
        {
            subIntent.putExtras(intent.getExtras());
        }
        subIntent.putExtra("com.iflytek.inputmethod.smoothscroll", false); //关闭动画
        // true only when no view type was given.
        subIntent.putExtra("tab_view_be_switched_from_other", tabViewBeSwitchedFromOther);
        tabView.onResult(tabBeSwitchedTo, subIntent);
    }

    @Override
    public final void refresh()
    {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        tabView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

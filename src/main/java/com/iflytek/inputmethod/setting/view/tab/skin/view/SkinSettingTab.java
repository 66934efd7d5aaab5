/*
 * Root skin tab that hosts a pager of sub-tabs and waits for two services before opening a page.
 * The constructor acquires three services and builds the local grid tab, plus recommend, rank and
 * class tabs when assist setting 110081 equals 1; onDestroy releases the services. startIntent
 * records the requested page and applies it at once if both services are connected. Otherwise it
 * registers for onConnected, which applies the page only while the tab is still visible.
 * currentTab tracks the selected page and is saved to a main-service setting on pause.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.iflytek.common.util.device.PermissionUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.base.tab.ViewPagerTabView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.skin.data.handler.SkinDataManager;
import com.iflytek.support.v4.view.ViewPager;

/**
 * 皮肤设置入口根Tab
 *
 */
public final class SkinSettingTab implements ConnectionListener, PanelController, ViewPager.OnPageChangeListener
{
    private final int tabId = 0;
    /**
     * Set by startIntent and cleared by refresh; onConnected opens the launch page only while this
     * is true, so a connection that arrives after the tab is left does nothing.
     */
    private boolean visible;
    /**
     * Page type requested by the last intent, or -1 when none was requested.
     */
    private int launchViewType = -1;
    protected int currentTab = 0;
    private LocalSkinTabView themeGrid;
    private SkinClassView localTab;
    private SkinRankTab rankTab;
    private SkinRecommendTab recommendTab;
    Context context;
    private ActivityResultHandler tabCallback;
    private ViewPagerTabView tabView;

    /**
     * Maps page types 1809 to 1812 to pager positions 0 to 3, in the order the tabs are added.
     */
    private SparseArray<Integer> tabIndexes;

    private MainServiceClient mainService;
    private ExternalAssistManager assistService;
    private SkinDataManager skinDataStore;

    /**
     * Last observed WRITE_EXTERNAL_STORAGE grant; while it is false, each permission check reloads
     * the skin data.
     */
    private boolean storagePermissionGranted;

    public SkinSettingTab(Context ctx, ActivityResultHandler callbackListener)
    {
        context = ctx;
        tabCallback = callbackListener;
        tabView = new ViewPagerTabView(context);
        tabView.setPageChangeListener(this);
        // Ids 16, 48 and 33 are paired with the release calls in onDestroy.
        mainService = (MainServiceClient) ServiceManager.acquire(ctx, 16);
        assistService = (ExternalAssistManager) ServiceManager.acquire(ctx, 48);
        skinDataStore = (SkinDataManager) ServiceManager.acquire(ctx, 33);
        // The tabs are built here, before any service is connected.
        ensureTabsCreated();
    }

    private void ensureTabsCreated()
    {
        // themeGrid marks that the tabs exist, so later calls add nothing.
        if (themeGrid == null)
        {
            themeGrid = new LocalSkinTabView(context, tabCallback, assistService);
            tabIndexes = new SparseArray<Integer>();

            tabView.setController(themeGrid);
            tabIndexes.put(1809, 0);

            // The extra tabs exist only when this setting is 1; applyLaunchTab checks the same
            // setting before it looks up their positions.
            if (1 == assistService.getIntSetting("110081"))
            {
                recommendTab = new SkinRecommendTab(context, tabCallback, assistService);
                localTab = new SkinClassView(context, tabCallback, assistService);
                rankTab = new SkinRankTab(context, tabCallback, assistService);
                tabView.setController(recommendTab);
                tabIndexes.put(1810, 1);
                tabView.setController(rankTab);
                tabIndexes.put(1811, 2);
                tabView.setController(localTab);
                tabIndexes.put(1812, 3);
            }
        }
    }

    @Override
    public final int getPageType()
    {
        return 1808;
    }

    @Override
    public final View getContentView()
    {
        return tabView;
    }

    @Override
    public final void onCreate(Intent arg0)
    {

    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        // The permission state is rechecked before the pager receives the intent.
        requestStoragePermission();
        tabView.onNewIntent(intent);
    }

    @Override
    public final void onPause()
    {
        tabView.onPause();
        // Saves the current pager position under main setting 20505.
        mainService.setIntSetting(20505, currentTab);
    }

    @Override
    public final void onDestroy()
    {
        tabView.onDestroy();
        ServiceManager.release(context, 33);
        // Listeners are removed before their services are released.
        mainService.removeListener(this);
        assistService.removeListener(this);
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        tabView.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final PanelItem getItem2()
    {
        return new SkinTabItem(this);
    }

    @Override
    public final void startIntent(Intent intent)
    {
        visible = true;
        // A null intent and a missing extra both give -1, meaning no specific page.
        if (intent != null)
        {
            launchViewType = intent.getIntExtra("launch_view_type", -1);
        }
        else
        {
            launchViewType = -1;
        }
        // If a service is not yet connected, this tab listens only on the services that are not;
        // onConnected fires per service and waits until both are ready.
        if (isServicesReady())
        {
            applyLaunchTab();
        }
        else
        {
            if (!mainService.isConnected())
            {
                mainService.addListener(this);
            }

            if (!assistService.isConnected())
            {
                assistService.addListener(this);
            }
        }
    }

    @Override
    public final void refresh()
    {
        // Clearing visible keeps a pending connection from opening a page after the tab is left.
        visible = false;
        tabView.onPause();
    }

    private boolean isServicesReady()
    {
        return mainService.isConnected() && assistService.isConnected();
    }

    @Override
    public final void onConnected()
    {
        if (visible && isServicesReady())
        {
            applyLaunchTab();
        }
    }

    /**
     * Runs only when both services are connected: it registers the data manager with both
     * services, binds it to the local grid, then opens the chosen page.
     */
    private void applyLaunchTab()
    {
        ensureTabsCreated();
        skinDataStore.registerMainListener(mainService);
        skinDataStore.registerExternalListener(assistService);
        themeGrid.bindSkinManager(skinDataStore);

        // With no launch page, or without the extra tabs, page 0 opens and is flagged as switched
        // from elsewhere. Example: launchViewType 1811 with setting 110081 at 1 opens position 2
        // with the flag false, and an unknown type falls back to position 0.
        boolean tabChanged = true;
        int tabIndex = 0;
        if (1 == assistService.getIntSetting("110081") && launchViewType != -1)
        {
            tabChanged = false;
            tabIndex = tabIndexes.get(launchViewType, 0);
        }
        Intent pageIntent = new Intent();
        // Tells the pager to jump to the page without a smooth scroll.
        pageIntent.putExtra("com.iflytek.inputmethod.smoothscroll", false);
        pageIntent.putExtra("tab_view_be_switched_from_other", tabChanged);
        tabView.onResult(tabIndex, pageIntent);
        // Recorded here as well as in onPageSelected, so onPause saves the page that was just
        // opened.
        currentTab = tabIndex;
        requestStoragePermission();
    }

    /**
     * Does nothing until both services are connected. Skin data reloads on each call until the
     * storage permission is seen as granted. For example, the first call reloads, and if the
     * permission is granted after that, later calls skip the reload.
     */
    private void requestStoragePermission()
    {
        if (isServicesReady())
        {
            if (!storagePermissionGranted)
            {
                skinDataStore.reload();
            }
            storagePermissionGranted = PermissionUtils.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public final void onDisconnected()
    {
        // Losing either service closes the local grid's try dialog, if the grid exists.
        if (themeGrid != null)
        {
            themeGrid.dismissTryDialog();
        }
    }

    @Override
    public final void onPageSelected(int index)
    {
        // Updated on each page change so onPause saves the latest page.
        this.currentTab = index;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        tabView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

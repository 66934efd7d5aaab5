/*
 * Ranking tab panel that forwards lifecycle calls to a SkinRecommendView built with 6104 and 2,
 * the same pair sendStat uses for tab type 2. startIntent loads the page through handleIntent and
 * onNewIntent, then records timed event 1043 when a logger is available.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;

/**
 * 皮肤设置排行Tab
 *
 */
public final class SkinRankTab implements PanelController
{
    /**
     * May be null; startIntent checks it before logging.
     */
    private ExternalAssistManager assistService;

    private SkinRecommendView delegate;
    Context context;

    public SkinRankTab(Context ctx, ActivityResultHandler tab, ExternalAssistManager service)
    {
        context = ctx;
        assistService = service;
        delegate = new SkinRecommendView(context, 6104l, tab, 2);
    }

    @Override
    public final int getPageType()
    {
        return 0;
    }

    @Override
    public final View getContentView()
    {
        return delegate.getContentView();
    }

    @Override
    public final void onCreate(Intent intent)
    {
        // Unlike SkinRecommendTab, this tab forwards onCreate to the view.
        delegate.onCreate(intent);
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        delegate.onNewIntent(intent);
    }

    @Override
    public final void onPause()
    {
        delegate.onPause();
    }

    @Override
    public final void onDestroy()
    {
        delegate.onDestroy();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
    }

    @Override
    public final PanelItem getItem2()
    {
        // A new item is built on each call; it reads its title through this tab's context.
        return new SkinRankTabItem(this);
    }

    @Override
    public final void startIntent(Intent intent)
    {
        // handleIntent binds the views and starts the load before onNewIntent receives the same
        // intent.
        delegate.handleIntent(intent);
        delegate.onNewIntent(intent);
        if (assistService != null)
        {
            // Both the service and its logger are checked, so when either is missing the event is
            // skipped.
            if (assistService.getLogger() != null)
            {
                assistService.getLogger().recordTimedEvent(3, "1043", 1L);
            }
        }
    }

    @Override
    public final void refresh()
    {
        // A refresh only pauses the view; it does not reload anything.
        delegate.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }
}

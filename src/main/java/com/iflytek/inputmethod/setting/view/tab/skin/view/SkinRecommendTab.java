/*
 * Recommended-skins tab panel that forwards lifecycle calls to a SkinRecommendView built with 400
 * and 1, the pair sendStat uses for tab type 1. startIntent binds and loads through handleIntent
 * and onNewIntent, then records timed event 1042 when a logger exists.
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
 * 皮肤设置推荐Tab
 *
 */
public final class SkinRecommendTab implements PanelController
{
    /**
     * May be null; startIntent checks it before logging.
     */
    private ExternalAssistManager assistService;

    private SkinRecommendView delegate;
    Context context;

    public SkinRecommendTab(Context ctx, ActivityResultHandler tab, ExternalAssistManager service)
    {
        context = ctx;
        assistService = service;
        delegate = new SkinRecommendView(context, 400l, tab, 1);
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

    /**
     * onCreate is not forwarded, so the view is first set up only through startIntent or
     * onNewIntent.
     */
    @Override
    public final void onCreate(Intent intent)
    {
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
        // A new item is built on each call.
        return new SkinRecommendTabItem(this);
    }

    @Override
    public final void startIntent(Intent intent)
    {
        // handleIntent runs first so that the views are bound before onNewIntent.
        delegate.handleIntent(intent);
        delegate.onNewIntent(intent);
        if (assistService != null)
        {
            // Both the service and its logger are checked, so when either is missing the event is
            // skipped.
            if (assistService.getLogger() != null)
            {
                assistService.getLogger().recordTimedEvent(3, "1042", 1L);
            }
        }
    }

    @Override
    public final void refresh()
    {
        // A refresh only pauses the view.
        delegate.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }
}

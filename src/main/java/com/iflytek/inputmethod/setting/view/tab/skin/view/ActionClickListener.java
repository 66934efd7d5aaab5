/*
 * Handles a click on the skin banner by reading state from the SkinBannerView it was built with
 * and taking one of three paths. markHtmlLoaded runs first on every click. If the panel's
 * imageLoaded flag is set, the click is logged and the skin page opens. Otherwise bannerType 0
 * dispatches the banner item's action, and bannerType 1 with a non-null bannerInfo dispatches its
 * tags and passes the count and download URL to handleClickAction. Each path records an event map
 * through the panel's logger only when the logger is non-null.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.text.TextUtils;
import android.view.View;

import java.util.TreeMap;

final class ActionClickListener implements View.OnClickListener
{
    final SkinBannerView panel;

    ActionClickListener(SkinBannerView panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        panel.markHtmlLoaded();
        TreeMap treemap = new TreeMap();
        if(panel.imageLoaded)
        {
            treemap.put("opcode", "FT13002");
            treemap.put("d_app_main", "banner");
            if(panel.assistService.getLogger() != null)
                panel.assistService.getLogger().recordMap(1, treemap);
            panel.openSkinPage();
        } else if(panel.bannerType == 0)
        {
            treemap.put("opcode", "FT13006");
            treemap.put("d_skin_detail", panel.bannerItem.getDetailInfo());
            if(panel.assistService != null && panel.assistService.getLogger() != null)
                panel.assistService.getLogger().recordMap(1, treemap);
            // Action type 3 sends the value to startAppDownload. Every other type is wrapped in an
            // ActionItem that carries the banner title and is sent through SkinBannerActions. An
            // empty value does neither.
            int j = panel.bannerItem.getActionType();
            int k = panel.bannerItem.getActionId();
            String s4 = panel.bannerItem.getActionValue();
            if(!TextUtils.isEmpty(s4))
            {
                if(j == 3)
                {
                    panel.startAppDownload(s4);
                } else
                {
                    ActionItem actionitem = new ActionItem(j, k, s4);
                    actionitem.label = panel.bannerItem.getTitle();
                    SkinBannerActions.dispatchBannerAction(panel.context, actionitem, panel.listener, panel.assistService);
                }
            }
        } else if(panel.bannerType == 1 && panel.bannerInfo != null)
        {
            TreeMap treemap1 = new TreeMap();
            treemap1.put("opcode", "FT18003");
            treemap1.put("d_type", "native");
            treemap1.put("d_scene", "2");
            if(panel.assistService.getLogger() != null)
            {
                panel.assistService.getLogger().recordMap(1, treemap1);
                panel.assistService.getLogger().flush();
            }
            String s1 = panel.bannerInfo.getTag();
            panel.dispatchTags(s1);
            int i = panel.bannerInfo.getCount();
            String s2 = panel.bannerInfo.getDownloadUrl();
            // An empty or null download URL skips handleClickAction, although the event has
            // already been logged and the tags dispatched by then.
            if(!TextUtils.isEmpty(s2))
            {
                panel.handleClickAction(i, s2);
            }
        }
    }
}

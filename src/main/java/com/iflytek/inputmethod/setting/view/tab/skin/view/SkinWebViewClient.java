/*
 * Watches the banner's web view for a SkinBannerView. When a page finishes loading, it logs a
 * successful h5 load with its elapsed time and hides the panel's logo and main image. Every URL
 * the page tries to open is intercepted. The click is logged, the bannerInfo tags are dispatched
 * and the panel is marked loaded. Then http and https URLs go to IntentLauncher.startMmpActivity,
 * and other schemes go to an ACTION_VIEW intent.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;

import java.util.TreeMap;

final class SkinWebViewClient extends WebViewClient
{
    final SkinBannerView panel;

    SkinWebViewClient(SkinBannerView skinbannerview)
    {
        panel = skinbannerview;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the one-argument
     * constructor.
     */
    SkinWebViewClient( SkinBannerView skinbannerview, byte b)
    {
        this( skinbannerview );
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        TreeMap treemap = new TreeMap();
        treemap.put("opcode", "FT18002");
        treemap.put("d_ret", "suc");
        treemap.put("d_type", "h5");
        treemap.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(panel.context)));
        treemap.put("d_cost", String.valueOf(System.currentTimeMillis() - panel.loadStartTime));
        treemap.put("d_scene", "2");
        if(panel.assistService.getLogger() != null)
        {
            panel.assistService.getLogger().recordMap(1, treemap);
            panel.assistService.getLogger().flush();
        }
        panel.logoImage.setVisibility(View.GONE);
        panel.mainImage.setVisibility(View.GONE);
        super.onPageFinished(webview, s);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        Intent intent;
        TreeMap treemap = new TreeMap();
        treemap.put("opcode", "FT18003");
        treemap.put("d_type", "h5");
        treemap.put("d_scene", "2");
        if(panel.assistService.getLogger() != null)
        {
            panel.assistService.getLogger().recordMap(1, treemap);
            panel.assistService.getLogger().flush();
        }
        String s1 = panel.bannerInfo.getTag();
        panel.dispatchTags(s1);
        panel.markHtmlLoaded();
        // Nothing is launched when no network is connected or the URL is empty, but the logging,
        // tag dispatch and markHtmlLoaded above still run.
        if(NetworkUtils.isAnyNetworkConnected(panel.context) && !TextUtils.isEmpty(s))
        {
            if(URLUtil.isHttpUrl(s) || URLUtil.isHttpsUrl(s))
            {
                IntentLauncher.startMmpActivity(panel.context, s, true);
            } else
            {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                try
                {
                    // If starting the activity fails, for instance because no app handles the
                    // scheme, the exception is swallowed and the click does nothing further.
                    panel.context.startActivity(intent);
                } catch(Exception exception) { }
            }
        }
        // Returning true in every case keeps the WebView from loading the URL itself.
        return true;
    }
}

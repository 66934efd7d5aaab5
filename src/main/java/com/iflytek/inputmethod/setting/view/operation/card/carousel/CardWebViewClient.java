/*
 * WebViewClient for a CardTwoView HTML banner. It hides the banner image once a page finishes and
 * turns every link the page tries to open into a card action plus an external launch, so the
 * WebView itself never navigates away. All stats go through the owner's logStat.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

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

import java.util.Map;
import java.util.TreeMap;

final class CardWebViewClient extends WebViewClient {

    /**
     * Counts success stats sent; it stops at 1, so repeated page loads in the same WebView log
     * success once.
     */
    private int loadCount = 0;

    final CardTwoView owner;

    CardWebViewClient(CardTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (loadCount == 0) {
            Map<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT18002");
            map.put("d_ret", "suc");
            map.put("d_type", "h5");
            map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(owner.context)));
            map.put("d_scene", "1");

            owner.logStat(map);

            loadCount++;
        }

        // Runs on every finish because the banner image and logo sit above the WebView in the
        // layout and would otherwise cover the page.
        owner.bannerImage.setVisibility(View.GONE);
        owner.logoImage.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT18003");
        map.put("d_type", "h5");
        map.put("d_scene", "1");

        owner.logStat(map);

        // Without a network, the link is consumed after the click stat, and no listener or
        // activity is started.
        if (!NetworkUtils.isAnyNetworkConnected(owner.context)) {
            return true;
        }

        if (owner.listener != null) {
            owner.listener.onEntityAction(owner.bannerEntity, owner.cardContent.getLayout(), owner.position);
        }

        if (!TextUtils.isEmpty(url)) {
            // Non-web schemes go to whichever activity handles ACTION_VIEW for the URI. Component
            // and selector are cleared so resolution goes by the URI alone, and a failure such as
            // having no handler is swallowed.
            if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                try {
                    owner.context.startActivity(intent);
                } catch (Exception e) {
                    // Ignore exception, prevent crash
                }
            } else {
                IntentLauncher.startMmpActivity(owner.context, url, true);
            }
        }

        // Always true, so the WebView never loads the clicked URL itself.
        return true;
    }
}

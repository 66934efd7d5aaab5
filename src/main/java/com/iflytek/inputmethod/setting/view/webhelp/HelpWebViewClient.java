package com.iflytek.inputmethod.setting.view.webhelp;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {

    final HelpView owner;

    HelpWebViewClient(HelpView helpView) {
        owner = helpView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The follow-up load runs once; later page finishes, including the link's own, pass
        // through.
        if (owner.loadPending) {
            if (!TextUtils.isEmpty(owner.url)) {
                if (!isAssetUrl(owner.url)) {
                    owner.webView.removeJavascriptInterface("javatojs");
                }
                owner.webView.loadUrl(owner.url);
            }
            owner.loadPending = false;
        }
    }

    private static boolean isAssetUrl(String url) {
        return url.startsWith("file:///android_asset/") && !url.contains("..");
    }
}

/*
 * Shows help content in a WebView that is created in loadIntent. It first loads the bundled help
 * page from assets and records the link from the intent's extra_web_link. It leaves loadPending
 * set so HelpWebViewClient can open that link once the first page finishes. The view exposes
 * itself to page scripts under the name javatojs, and getContentView returns null until loadIntent
 * runs.
 */
package com.iflytek.inputmethod.setting.view.webhelp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.inputmethod.setting.view.BaseExpressionView;

public final class HelpView extends BaseExpressionView {

    String url;
    WebView webView;
    boolean loadPending;

    public HelpView(Context context) {
        super(context);
    }

    @Override
    public final int getViewType() {
        return 4864;
    }

    @Override
    public final View getContentView() {
        return webView;
    }

    @Override
    public final void loadIntent(Intent extras) {

        // A null intent leaves url unset, so only the bundled help page is shown.
        if (null != extras) {
            url = extras.getStringExtra("extra_web_link");
        }
        webView = new WebView(this.context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "javatojs");
        loadPending = true;
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.loadUrl("file:///android_asset/help/help.html");
    }

    @Override
    public final void onNewIntent(Intent intent) {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

    }
}

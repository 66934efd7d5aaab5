package com.iflytek.inputmethod.setting.view.preference.speech;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.inputmethod.setting.view.BaseExpressionView;

/**
 * Speech help (5120): the bundled help page, or the link given in extra_web_link.
 */
public final class SpeechHelpPage extends BaseExpressionView {
    private WebView webView;

    public SpeechHelpPage(Context context) {
        super(context);
    }

    @Override
    public int getPageType() {
        return 5120;
    }

    @Override
    public View getContentView() {
        return webView;
    }

    @Override
    public void onCreate(Intent intent) {
        webView = new WebView(context);
        String url = intent == null ? null : intent.getStringExtra("extra_web_link");
        webView.loadUrl(url != null ? url : "file:///android_asset/help/help.html");
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}

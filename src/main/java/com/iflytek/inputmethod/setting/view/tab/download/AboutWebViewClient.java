/*
 * Controls navigation in the about WebView: a failed load falls back to the owner's bundled asset,
 * and every link goes to the system as an ACTION_VIEW intent instead of loading inside the view.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

final class AboutWebViewClient extends WebViewClient {
	 
  final AboutWebView owner;
  
  AboutWebViewClient(AboutWebView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // Skipping the reload when the asset itself failed prevents an endless error loop.
    if (!this.owner.assetUrl.equalsIgnoreCase(failingUrl)) {
      view.loadUrl(this.owner.assetUrl);
    }
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    if (!IntentUtil.hasResolvableActivity(intent, this.owner.context))
    {
      if (url.startsWith("mailto:")) {
        ToastUtils.showToastResId(this.owner.context, R.string.setting_email_none, true);
      }
    }
    else {
      this.owner.context.startActivity(intent);
    }
    // Always returns true, so the WebView never follows a link itself; links with no handler,
    // other than mailto, are dropped without notice.
    return true;
  }
}

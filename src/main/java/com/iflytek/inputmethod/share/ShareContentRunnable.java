package com.iflytek.inputmethod.share;

import android.content.Context;

/** Runs ShareHelper.doShareContent on the main thread for a share started elsewhere. */
final class ShareContentRunnable implements Runnable {
    private final ShareHelper helper;
    private final Context context;
    private final String wxTitle, text, wxContent, url, imagePath, qrContent, topTitle;

    ShareContentRunnable(ShareHelper helper, Context context, String wxTitle, String text, String wxContent,
            String url, String imagePath, String qrContent, String topTitle) {
        this.helper = helper;
        this.context = context;
        this.wxTitle = wxTitle;
        this.text = text;
        this.wxContent = wxContent;
        this.url = url;
        this.imagePath = imagePath;
        this.qrContent = qrContent;
        this.topTitle = topTitle;
    }

    @Override
    public void run() {
        helper.doShareContent(context, wxTitle, text, wxContent, url, imagePath, qrContent, topTitle);
    }
}

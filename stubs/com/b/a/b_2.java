// Stand-in for an obfuscated shopping-app SDK (com.b.a, can't be had), written from SearchUtils: keeps
// what it is given; the shopping app can't be reached from here, so opening a URL answers false.
package com.b.a;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.b.a.h.f;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    a_2 appInfo;
    c_2 environment;
    WebView webView;
    WebViewClient webViewClient;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(a_2 info) {
        appInfo = info;
    }

    public void a(c_2 env) {
        environment = env;
    }

    public void a(WebView view, WebViewClient client) {
        webView = view;
        webViewClient = client;
    }

    /** Opens the request in the shopping app: not installed here, so false. */
    public boolean a(Context context, f request) {
        return false;
    }
}

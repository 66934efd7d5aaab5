/*
 * Builds and drives the splash screen: a splash image, plus either an image ad or an HTML ad, and
 * a close control. initViews must run first, because it binds the children and attaches the close,
 * image and web handlers, which all report to one listener field. The show methods switch between
 * the two kinds of ad, and release frees the shown bitmap.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;

public final class SplashAdView {
    private Context context;
    private View rootView;
    private ImageView splashView;
    private WebView adWebView;
    private ImageView adImageView;
    private View cancelView;
    private Animation fadeAnimation;
    /**
     * Package-visible so the three click handlers read its value at the moment of each click;
     * showWebAd can replace it.
     */
    SplashAdListener listener;
    /**
     * Last bitmap shown, kept so that release can recycle it.
     */
    private Bitmap adBitmap;
    
    public SplashAdView(Context context) {
        this.context = context;
    }
    
    public final void setListener(SplashAdListener listener) {
        this.listener = listener;
    }
    
    /**
     * A repeated call reuses the layout already inflated and only rebinds the children and
     * listeners.
     */
    public final void initViews() {
        try {
            if (rootView == null) {
                rootView = LayoutInflater.from(context).inflate(R.layout.splash_screen, null);
            }
            cancelView = rootView.findViewById(R.id.adcancel);
            cancelView.setOnClickListener(new CloseClickListener(this));
            adImageView = (ImageView) rootView.findViewById(R.id.adimageview);
            adImageView.setOnClickListener(new AdClickListener(this));
            adWebView = (WebView) rootView.findViewById(R.id.adwebview);
            adWebView.setWebViewClient(new AdWebViewClient(this));
            if (adWebView.getSettings() != null) {
                adWebView.getSettings().setJavaScriptEnabled(true);
            }
            splashView = (ImageView) rootView.findViewById(R.id.splashview);
            fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.splash_fade_in);            
        } catch (Exception e) {
            // Fall back to an empty view so callers always get a root view
            if (rootView == null) {
                // If inflation worked but a later lookup threw, this branch is skipped and the
                // partly bound layout stays, with the unbound fields left null.
                rootView = new ImageView(context);
            }
        }
    }
    
    public final View getRootView() {
        return rootView;
    }
    
    public final void hideSplash() {
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
    }
    
    public final void showSplash() {
        if (splashView != null) {
            splashView.setVisibility(View.VISIBLE);
        }
    }
    
    public final void showBitmapAd(Bitmap bitmap) {
        if (adImageView != null && bitmap != null) {
            adBitmap = bitmap;
            // CENTER draws the bitmap at its own size, so any sizing is left to the loader.
            adImageView.setScaleType(ImageView.ScaleType.CENTER);
            adImageView.setImageBitmap(bitmap);
            adImageView.setAnimation(fadeAnimation);
            adImageView.invalidate();
            adImageView.setVisibility(View.VISIBLE);
            
            // Showing an image ad hides the web ad, and showWebAd does the reverse, so only one ad
            // is visible.
            cancelView.setVisibility(View.VISIBLE);
            adWebView.setVisibility(View.GONE);
        }
    }
    
    public final void showWebAd(String url, SplashAdListener listener) {
        if (adWebView != null && url != null) {
            // The string is loaded as HTML content with no base url rather than fetched as an
            // address; navigations from it go to AdWebViewClient.
            adWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            adWebView.setAnimation(fadeAnimation);
            adWebView.invalidate();
            adWebView.setVisibility(View.VISIBLE);
            
            cancelView.setVisibility(View.VISIBLE);
            adImageView.setVisibility(View.GONE);
            
            // The listener is replaced only when content was shown.
            this.listener = listener;
        }
    }
    
    public final int getAvailableHeight() {
        // Before layout, the splash view's height is 0 and the full screen height is returned;
        // once laid out, a 1920 screen with a 300-pixel splash leaves 1620.
        return ScreenMetrics.getScreenHeight(context) - (splashView != null ? splashView.getHeight() : 0);
    }
    
    public final int getScreenWidth() {
        return ScreenMetrics.getScreenWidth(context);
    }
    
    /**
     * A recycled bitmap can no longer be drawn, so call this only after the ad is off screen.
     */
    public final void release() {
        if (adImageView != null) {
            adImageView.setBackgroundDrawable(null);
        }
        if (adBitmap != null) {
            adBitmap.recycle();
        }
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
        }
    }
}

package com.iflytek.inputmethod.setting.base.gallery.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.base.gallery.CustomGallery;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryControl;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * A banner gallery with a row of page dots at its foot. It is the GalleryControl an
 * AutoScrollHandler steps, and passes the gallery's touches and page changes on to its listener.
 */
public class IndicatedImageBanner extends FrameLayout implements GalleryControl, GalleryListener {
    private GalleryControl gallery;
    private GalleryListener listener;
    private LinearLayout indicatorLayout;

    public IndicatedImageBanner(Context context) {
        super(context);
    }

    public IndicatedImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the dot row; the same as initLayout and initialize. */
    public void init() {
        if (indicatorLayout == null) {
            indicatorLayout = new LinearLayout(getContext());
            indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
            indicatorLayout.setGravity(Gravity.CENTER);
        }
    }

    public void initLayout() {
        init();
    }

    public void initialize() {
        init();
    }

    public void setGallery(GalleryControl gallery) {
        init();
        removeAllViews();
        this.gallery = gallery;
        gallery.setListener(this);
        addView(gallery.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        refreshIndicators();
    }

    public void bindGallery(CustomGallery gallery) {
        setGallery(gallery);
    }

    public void setGalleryListener(GalleryListener listener) {
        this.listener = listener;
    }

    private void refreshIndicators() {
        int count = pageCount();
        indicatorLayout.removeAllViews();
        if (count <= 1) {
            return;
        }
        int current = currentPage();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == current ? R.drawable.setting_app_recommend_sel_hl : R.drawable.setting_app_recommend_sel_nor);
            dot.setPadding(4, 4, 4, 4);
            indicatorLayout.addView(dot);
        }
    }

    @Override
    public int pageCount() {
        return gallery == null ? 0 : gallery.pageCount();
    }

    @Override
    public int currentPage() {
        return gallery == null ? 0 : gallery.currentPage();
    }

    @Override
    public void scrollNext() {
        if (gallery != null) {
            gallery.scrollNext();
        }
    }

    @Override
    public void scrollToFirstPage() {
        if (gallery != null) {
            gallery.scrollToFirstPage();
        }
    }

    @Override
    public void setListener(GalleryListener listener) {
        setGalleryListener(listener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onTouchDown() {
        if (listener != null) {
            listener.onTouchDown();
        }
    }

    @Override
    public void onTouchUp() {
        if (listener != null) {
            listener.onTouchUp();
        }
    }

    @Override
    public void onPageChanged(int newIndex, int oldIndex) {
        refreshIndicators();
        if (listener != null) {
            listener.onPageChanged(newIndex, oldIndex);
        }
    }
}

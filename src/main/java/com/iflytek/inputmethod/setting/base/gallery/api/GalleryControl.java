package com.iflytek.inputmethod.setting.base.gallery.api;

import android.view.View;

/** A paged gallery that AutoScrollHandler can step through. */
public interface GalleryControl {
    int pageCount();

    int currentPage();

    void scrollNext();

    void scrollToFirstPage();

    void setListener(GalleryListener listener);

    View getView();
}

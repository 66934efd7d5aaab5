package com.iflytek.inputmethod.setting.base.gallery.api;

/** Told by a gallery about touches and page changes. */
public interface GalleryListener {
    void onTouchDown();

    void onTouchUp();

    void onPageChanged(int newIndex, int oldIndex);
}

/*
 * Adapts a StatusInfo to the InputInfoStub type by passing every getter through to the current
 * source object. Nothing is cached. Each call reads the source as it is at that moment, so a later
 * setSource changes what all getters return. While no source is set, the getters return fixed
 * fallbacks instead of throwing: -1 for integers, null for strings and the Rect, and false for
 * isOnline.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.graphics.Rect;

import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoStub;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;

public final class InputInfoAdapter extends InputInfoStub {

    private StatusInfo source;

    /**
     * Replaces the source without synchronization. Passing null puts every getter back on its
     * fallback value.
     */
    public final void setSource(StatusInfo input) {
        this.source = input;
    }

    @Override
    public final String getLocale() {
        return this.source == null ? null : this.source.getLocale();
    }

    @Override
    public final int getWidth() {
        // A fallback of -1 cannot be told apart from a source that itself reports -1, so callers
        // comparing against -1 treat both cases the same way.
        return this.source == null ? -1 : this.source.getWidth();
    }

    @Override
    public final int getSkinId() {
        return this.source == null ? -1 : this.source.getSkinId();
    }

    @Override
    public final int getDensity() {
        return this.source == null ? -1 : this.source.getDensity();
    }

    @Override
    public final int getTheme() {
        return this.source == null ? -1 : this.source.getTheme();
    }

    @Override
    public final int getHeight() {
        return this.source == null ? -1 : this.source.getHeight();
    }

    @Override
    public final Rect getWindowBounds() {
        return this.source == null ? null : this.source.getWindowBounds();
    }

    @Override
    public final int getOrientation() {
        return this.source == null ? -1 : this.source.getOrientation();
    }

    @Override
    public final int getUserLevel() {
        return this.source == null ? -1 : this.source.getUserLevel();
    }

    @Override
    public final String getVersionName() {
        return this.source == null ? null : this.source.getVersionName();
    }

    @Override
    public final int getFontSize() {
        return this.source == null ? -1 : this.source.getFontSize();
    }

    @Override
    public final int getKeyboardHeight() {
        return this.source == null ? -1 : this.source.getKeyboardHeight();
    }

    @Override
    public final int getRetryCount() {
        return this.source == null ? -1 : this.source.getRetryCount();
    }

    @Override
    public final String getDeviceModel() {
        return this.source == null ? null : this.source.getDeviceModel();
    }

    @Override
    public final int getPlatform() {
        return this.source == null ? -1 : this.source.getPlatform();
    }

    @Override
    public final String getOsVersion() {
        return this.source == null ? null : this.source.getOsVersion();
    }

    @Override
    public final int getAppVersionCode() {
        return this.source == null ? -1 : this.source.getAppVersionCode();
    }

    @Override
    public final boolean isOnline() {
        // The short-circuit keeps a null source from being dereferenced, so a missing source reads
        // as offline.
        return !(this.source == null) && this.source.isOnline();
    }
}

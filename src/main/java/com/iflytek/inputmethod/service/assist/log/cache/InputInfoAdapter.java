package com.iflytek.inputmethod.service.assist.log.cache;

import android.graphics.Rect;

import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoStub;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;

public final class InputInfoAdapter extends InputInfoStub {

    private StatusInfo source;

    public final void setSource(StatusInfo input) {
        this.source = input;
    }

    @Override
    public final String getInputText() {
        return this.source == null ? null : this.source.getLocale();
    }

    @Override
    public final int getCursorPosition() {
        return this.source == null ? -1 : this.source.getWidth();
    }

    @Override
    public final int getSelectionStart() {
        return this.source == null ? -1 : this.source.getSkinId();
    }

    @Override
    public final int getSelectionEnd() {
        return this.source == null ? -1 : this.source.getDensity();
    }

    @Override
    public final int getCandidateCount() {
        return this.source == null ? -1 : this.source.getTheme();
    }

    @Override
    public final int getKeyboardType() {
        return this.source == null ? -1 : this.source.getHeight();
    }

    @Override
    public final Rect getCandidateBounds() {
        return this.source == null ? null : this.source.getWindowBounds();
    }

    @Override
    public final int getInputMode() {
        return this.source == null ? -1 : this.source.getOrientation();
    }

    @Override
    public final int getComposingLength() {
        return this.source == null ? -1 : this.source.getUserLevel();
    }

    @Override
    public final String getAppPackageName() {
        return this.source == null ? null : this.source.getVersionName();
    }

    @Override
    public final int getScreenOrientation() {
        return this.source == null ? -1 : this.source.getFontSize();
    }

    @Override
    public final int getImeVersion() {
        return this.source == null ? -1 : this.source.getKeyboardHeight();
    }

    @Override
    public final int getNetworkType() {
        return this.source == null ? -1 : this.source.getRetryCount();
    }

    @Override
    public final String getLanguageTag() {
        return this.source == null ? null : this.source.getDeviceModel();
    }

    @Override
    public final int getBatteryLevel() {
        return this.source == null ? -1 : this.source.getPlatform();
    }

    @Override
    public final String getCarrierName() {
        return this.source == null ? null : this.source.getOsVersion();
    }

    @Override
    public final int getSessionState() {
        return this.source == null ? -1 : this.source.getAppVersionCode();
    }

    @Override
    public final boolean isPredictionEnabled() {
        return !(this.source == null) && this.source.isOnline();
    }
}

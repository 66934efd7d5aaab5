package com.iflytek.inputmethod.service.data.ipc;

/**
 * Listener of SkinDataImpl: skin applied, resource ids changed, theme or layout about to reload,
 * and the switch-hand icon colours.
 */
public interface InputCallback {
    public void onSkinChanged();

    void onResourcesChanged(int[] resourceIds);

    void onThemeReloading();

    void onIconChanged(int normalColor, int pressedColor);

    public void onLayoutReloading();
}

/*
 * Supplies the font scale that CustomCandAdapter multiplies into icon text sizes.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

public interface ScaleProvider
{
    abstract float getFontScale();
}

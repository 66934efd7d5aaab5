/*
 * Declares no methods; SoundAdjustView keeps the instance passed to setListener.
 */
package com.iflytek.inputmethod.setting.view.sound;

public interface SoundAdjustListener {
}

/*
 * Declares a single no-argument completion callback, onDone, with no result.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

public interface ActionCallback
{

    public abstract void onDone();
}

/*
 * Declares a single no-argument change notification, onChanged, with no result.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

public interface ItemChangeListener
{
        void onChanged();
}

package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.inputmethod.setting.view.ExtendedGridView;

/**
 * Non-scrolling grid of the user-defined skin and expression detail pages.
 */
public class UserDefGridView extends ExtendedGridView {

    public UserDefGridView(Context context) {
        super(context);
    }

    public UserDefGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

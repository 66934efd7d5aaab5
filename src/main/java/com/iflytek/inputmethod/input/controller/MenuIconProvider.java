/*
 * Supplies a candidate view that draws the name captured at construction as text, using
 * createTextDrawable with the caller's drawable attributes; the key name passed to create is not
 * used.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.service.data.ipc.CandidateViewFactory;

final class MenuIconProvider implements CandidateViewFactory {

    final MenuDataManager owner;

    final String iconName;

    MenuIconProvider(MenuDataManager owner, String name)
    {
        this.owner = owner;
        this.iconName = name;
    }

    @Override
    public final CandidateView create(String keyName, DrawableAttrs drawableAttrs)
    {
        CandidateView imageDrawable;
        imageDrawable = InputDataManager.createTextDrawable(iconName, drawableAttrs);
        return imageDrawable;
    }
}

/*
 * Concrete phrase popup for the input method. It hands the USER_PHRASE popup constant to the base
 * as the window offset and supplies a UserPhraseMenuView as the window content. The base
 * constructor calls createContentView before any state of this class is set up, so that method
 * works only from its parameters. setMenuListener passes the listener straight to the content
 * view.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;

import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.ButtonStateHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.base.popup.PopupConstants;

public final class UserPhraseMenuPopup extends UserPhrasePopup
{
    public UserPhraseMenuPopup(Context context, ImeCallback callback,
                               ButtonStateHost stateHost, LayoutMetrics layouter, InputStateReader stateReader, InputContext inputContext,
                               ExternalAssistManager assistManager, DialogHost host) {
        super(context, PopupConstants.USER_PHRASE, callback, stateHost, layouter, stateReader, inputContext, assistManager, host);
    }

    @Override
    protected final void createContentView(Context context, ImeCallback callback, ButtonStateHost stateHost,
                                           LayoutMetrics layouter, InputStateReader stateReader, InputContext inputContext,
                                           ExternalAssistManager assistManager, DialogHost host) {
        // Runs inside the base constructor, before popupWindow exists; the base then installs this
        // view as the window content.
        this.contentView = new UserPhraseMenuView(context, callback, stateHost, layouter, stateReader, inputContext, assistManager, host);
    }

    public final void setMenuListener(PhraseStateListener listener) {
        this.contentView.setMenuListener(listener);
    }
}

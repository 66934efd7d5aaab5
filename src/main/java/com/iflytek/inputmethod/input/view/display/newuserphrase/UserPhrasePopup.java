/*
 * Base for a popup window that holds a phrase menu view. The constructor first asks the subclass
 * to build contentView, then creates an offset popup window, sizes it to full width by one key
 * height and installs that view. onDismiss and dismissPopup both refresh the view's phrases.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.ButtonStateHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;

public abstract class UserPhrasePopup implements OnDismissListener
{
    protected UserPhraseMenuView contentView;
    protected com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow popupWindow;

    public UserPhrasePopup(Context context, int offset, ImeCallback callback,
                           ButtonStateHost stateHost, LayoutMetrics layouter, InputStateReader stateReader, InputContext inputContext,
                           ExternalAssistManager assistManager, DialogHost host) {
        // This must come first because setContentView below needs the view; the override runs
        // before any subclass field initializers.
        createContentView(context, callback, stateHost, layouter, stateReader, inputContext, assistManager, host);
        popupWindow = new com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow(context);
        popupWindow.setOffset(offset);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // The height is one key height from the layout metrics.
        popupWindow.setHeight(layouter.getKeyHeight());
        // The popup does not need to interact with the input method, so it can be placed over it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        // Turning clipping off lets the offset place the window partly beyond the screen edges.
        popupWindow.setClippingEnabled(false);
        // Style 0 turns off the show and hide animation.
        popupWindow.setAnimationStyle(0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88888888));
    }

    protected abstract void createContentView(Context context, ImeCallback callback, ButtonStateHost stateHost,
                                              LayoutMetrics layouter, InputStateReader stateReader, InputContext inputContext,
                                              ExternalAssistManager assistManager, DialogHost host);

    public final com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    @Override
    public void onDismiss() {
        this.contentView.refreshPhrases();
    }

    /**
     * The refresh runs first, so the view is reloaded even when the window is not showing and
     * dismiss has no effect.
     */
    public final void dismissPopup() {
        this.contentView.refreshPhrases();
        this.popupWindow.dismiss();
    }
}

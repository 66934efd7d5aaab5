/*
 * Shows the greetings menu in a PopupWindow anchored to the root view passed to attachTo. setup
 * must supply the layout metrics and controllers before setLevel, which builds the
 * GreetingsMenuView and the popup once and shows them through PopupHost on every call. onDismiss
 * drops both, so the next setLevel builds them afresh. setValue and setActive do nothing.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.common.util.graphics.ViewUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;

public final class GreetingsPopup implements PopupWindow.OnDismissListener, ViewHost
{
    private Context context;
    private View anchorView;
    private PopupHost positioner;

    private GreetingsMenuView menuView;
    private PopupWindow popup;
    private LayoutMetrics screenInfo;
    private DialogHost keySender;
    private ImeCallback inputController;
    private InputContext phraseSource;
    private AssistManager phraseProvider;

    public GreetingsPopup(Context context, PopupHost positioner)
    {
        this.context = context;
        this.positioner = positioner;
    }

    @Override
    public final void attachTo(ViewGroup root)
    {
        // The root is kept only as the anchor and location source for showing the popup.
        this.anchorView = root;
    }

    public final void setup(LayoutMetrics data, 
            DialogHost keySender, 
            ImeCallback inputController, 
            InputContext phraseSource, 
            AssistManager phraseProvider)
    {
        this.screenInfo = data;
        this.keySender = keySender;
        this.inputController = inputController;
        this.phraseSource = phraseSource;
        this.phraseProvider = phraseProvider;
    }

    @Override
    public final void onDismiss()
    {
        // Clearing both forces a new menu on the next setLevel, so settings read when the menu is
        // built, such as night mode, are taken up again.
        this.popup = null;
        this.menuView = null;
    }

    @Override
    public final void setValue(int key, Object value)
    {
    }

    @Override
    public final void setLevel(int level)
    {
        // While the popup exists it is reused and only shown again; a new one is built only after
        // onDismiss.
        if (popup == null)
        {
            menuView = new GreetingsMenuView(context, screenInfo, keySender, inputController,phraseSource,phraseProvider);

            popup = new PopupWindow(context);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popup.setFocusable(false);
            popup.setOutsideTouchable(true);
            popup.setContentView(menuView);
            popup.setClippingEnabled(false);
            popup.setAnimationStyle(0);
            popup.setBackgroundDrawable(new ColorDrawable(0x881F1F1F));
            // This later call overrides the setFocusable(false) above, so the popup ends up
            // focusable.
            popup.setFocusable(true);
        }
        int xy[] = new int[2];
        // xy is filled with the position used as the popup's top-left corner, offset by the
        // metrics' getPaddingTop.
        ViewUtils.offsetLocationInWindow(anchorView, xy, screenInfo.getPaddingTop(), 0);
        positioner.showAtAnchor(anchorView, popup, 14, Gravity.TOP | Gravity.LEFT, xy[0], xy[1], this);
    }

    @Override
    public final void setActive(boolean active)
    {
    }
}

/*
 * Owns at most one popup window and one dialog shown over the input view, plus the panel that
 * showPanel builds. Collaborators arrive through the constructor, init and the setters, and
 * attachToContainer supplies the anchor that every show checks for being shown and attached. A
 * popup show dismisses the current popup, refuses while a dialog is showing, and hides the
 * handwriting and balloon views first. The popup's dismiss callback clears the popup state, runs
 * the caller's listener once, and refreshes handwriting when no dialog covers the anchor.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.common.util.graphics.ViewUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.callback.InputConnectionHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.entities.SharePopupController;
import com.iflytek.inputmethod.input.view.display.greetings.GreetingsPopup;
import com.iflytek.inputmethod.input.view.display.menu.HeightAdjustPopup;
import com.iflytek.inputmethod.input.view.display.menu.MenuPopup;
import com.iflytek.inputmethod.input.view.display.menu.NoticePopup;
import com.iflytek.inputmethod.input.view.display.newuserphrase.PhrasePopup;
import com.iflytek.inputmethod.input.view.display.skinwait.SkinChangeWaitWindow;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.share.ShareTargetManager;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.status.ImeStatus;

public final class PopupController implements DialogInterface.OnDismissListener, PopupWindow.OnDismissListener, PopupHost {
    private InputContext inputContext;
    private ViewGroup anchorView;
    private LayoutMetrics layoutMetrics;
    private InputConnectionHost inputConnectionHost;
    private InputCallback inputCallback;
    private HcrViewManager hcrViewManager;
    private BalloonPresenter balloonPresenter;
    /**
     * 0 for popups shown through showAtOffset or showAtLocation, otherwise the type given to
     * showAtAnchor; it is reset to 0 when the popup is dismissed.
     */
    private int popupType;
    private PopupWindow popupWindow;
    /**
     * Panel built by showPanel; it receives data through sendDataToPanel and is cleared when the
     * popup is dismissed.
     */
    private ViewHost viewHost;
    private PopupWindow.OnDismissListener dismissListener;
    private Dialog dialog;
    private CandidateHost candidateHost;
    private StateQuery stateQuery;
    private InputStateReader inputStateReader;
    private ImeCallback imeCallback;
    private DialogHost dialogHost;
    private LogCallback logCallback;
    private Context context;
    private ExternalAssistManager externalAssistManager;

    public final void init(InputCallback inputCallback, CandidateHost candidateHost, InputConnectionHost inputConnectionHost, LayoutMetrics layoutMetrics, InputContext inputContext, StateQuery stateQuery, InputStateReader inputStateReader, ImeCallback imeCallback, LogCallback logCallback, DialogHost dialogHost) {
        this.inputConnectionHost = inputConnectionHost;
        this.inputCallback = inputCallback;
        this.layoutMetrics = layoutMetrics;
        this.candidateHost = candidateHost;
        this.inputContext = inputContext;
        this.stateQuery = stateQuery;
        this.inputStateReader = inputStateReader;
        this.imeCallback = imeCallback;
        this.dialogHost = dialogHost;
        this.logCallback = logCallback;
        this.dialogHost = dialogHost;
    }

    public final void setHcrViewManager(HcrViewManager hcrViewManager) {
        this.hcrViewManager = hcrViewManager;
    }

    public final void setBalloonPresenter(BalloonPresenter balloonPresenter) {
        this.balloonPresenter = balloonPresenter;
    }

    public final void attachToContainer(ViewGroup viewGroup) {
        this.anchorView = viewGroup;
        if (this.viewHost != null) {
            this.viewHost.attachTo(viewGroup);
        }
    }

    public final void sendDataToPanel(int flag, Object data) {
        if (this.viewHost != null) {
            this.viewHost.setValue(flag, data);
        }
    }

    public final void setActive(boolean active) {
        if (this.viewHost != null) {
            this.viewHost.setActive(active);
        }
    }

    /**
     * Returns -1 whenever no popup is showing, so a stale popupType is never reported.
     */
    public final int getPopupType() {
        return isShowing() ? this.popupType : -1;
    }

    @Override
    public final boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public final boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /**
     * Returns true only when a popup existed and its dismiss call did not throw. The fields are
     * cleared later by onDismiss, not here.
     */
    public final boolean tryDismiss() {
        boolean dismissed = false;
        try {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
                dismissed = true;
            }
        } catch (Exception e) {
        }
        return dismissed;
    }

    /**
     * The field is cleared before dismissing, so the dialog dismiss callback already sees no
     * dialog showing. Returns true only if the dialog was actually showing.
     */
    public final boolean dismissDialog() {
        if (this.dialog != null) {
            Dialog currentDialog = this.dialog;
            this.dialog = null;
            try {
                if (currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
        return false;
    }

    /**
     * Dialog dismissal refreshes handwriting only when the anchor is still on screen and no other
     * dialog or popup has taken its place.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (ViewUtils.isViewShownAndAttached(this.anchorView) && !isDialogShowing() && !isShowing()) {
            this.hcrViewManager.refresh();
        }
    }

    /**
     * Popup dismissal clears the window, the panel and the type before running the caller's
     * listener. The listener is dropped after one call, so it cannot fire for a later popup.
     */
    @Override
    public final void onDismiss() {
        this.popupWindow = null;
        this.viewHost = null;
        this.popupType = 0;
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
            this.dismissListener = null;
        }
        if (ViewUtils.isViewShownAndAttached(this.anchorView) && !isDialogShowing()) {
            this.hcrViewManager.refresh();
        }
    }

    /**
     * Returns false when there is no popup or the type does not match; a matching popup is
     * dismissed through tryDismiss.
     */
    public final boolean dismissPopupOfType(int type) {
        boolean dismissed = false;
        // Type 16 dismisses any popup except types 6, 15 and 17
        if (this.popupWindow != null && type == 16) {
            if (this.popupType != 6 && this.popupType != 15 && this.popupType != 17) {
                dismissed = tryDismiss();
            }
        } else if (this.popupWindow != null && this.popupType == type) {
            dismissed = tryDismiss();
        }
        return dismissed;
    }

    /**
     * The previous dialog is dismissed even when the new one cannot be shown because the anchor is
     * not shown and attached. Once the window is set up, true is returned even if show throws.
     */
    public final boolean showDialog(Dialog newDialog, boolean dismissPopup) {
        dismissDialog();
        boolean shown;
        if (!ViewUtils.isViewShownAndAttached(this.anchorView)) {
            shown = false;
        } else {
            Window window = newDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The anchor's window token and the attached-dialog type attach the dialog to the input
            // view's window.
            attributes.token = this.anchorView.getWindowToken();
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(attributes);
            // FLAG_ALT_FOCUSABLE_IM is the Android window flag that inverts the window's
            // input-method focusability.
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.dialog = newDialog;
            this.dialog.setOnDismissListener(this);
            if (dismissPopup) {
                tryDismiss();
            }
            this.hcrViewManager.dismissCurrent();
            try {
                this.dialog.show();
            } catch (Exception e) {
            }
            shown = true;
        }
        return shown;
    }

    /**
     * Clearing viewHost first means an unknown mode leaves no stale panel and returns false. Modes
     * 1 and 2 build the same menu popup, and mode 9 is not attached to the anchor here. Each panel
     * is built against the anchor from attachToContainer and the collaborators from init.
     */
    public final boolean showPanel(int mode) {
        this.viewHost = null;
        switch (mode) {
            case 1:
                MenuPopup menuPopup = new MenuPopup(this.context, this);
                menuPopup.bind(this.inputCallback, this.layoutMetrics, this.inputContext, this.logCallback);
                menuPopup.attachTo(this.anchorView);
                this.viewHost = menuPopup;
                break;
            case 2:
                MenuPopup menuPopup2 = new MenuPopup(this.context, this);
                menuPopup2.bind(this.inputCallback, this.layoutMetrics, this.inputContext, this.logCallback);
                menuPopup2.attachTo(this.anchorView);
                this.viewHost = menuPopup2;
                break;
            case 7:
                NoticePopup noticePopup = new NoticePopup(this.context, this);
                noticePopup.bind(this.inputCallback, this.layoutMetrics, this.inputContext);
                noticePopup.attachTo(this.anchorView);
                this.viewHost = noticePopup;
                break;
            case 9:
                HeightAdjustPopup heightAdjustPopup = new HeightAdjustPopup(this.context, this);
                heightAdjustPopup.bindControllers(this.candidateHost, this.layoutMetrics, this.inputContext, this.stateQuery);
                this.viewHost = heightAdjustPopup;
                break;
            case 10:
                PhrasePopup phrasePopup = new PhrasePopup(this.context, this);
                phrasePopup.bind(this.imeCallback, this.candidateHost, this.layoutMetrics, this.inputContext, this.inputStateReader, this.externalAssistManager, this.dialogHost);
                phrasePopup.attachTo(this.anchorView);
                this.viewHost = phrasePopup;
                break;
            case 11:
                SharePopupController sharePopupController = new SharePopupController(this.context, this);
                sharePopupController.setInputComponents(this.inputCallback, this.inputContext);
                sharePopupController.attachTo(this.anchorView);
                sharePopupController.setShareDataProvider(this.inputContext.getSessionAccess().getShare());
                sharePopupController.setShareTitle(this.context.getString(R.string.emoticon_share_top_title));
                sharePopupController.setShareText(this.inputContext.getSessionAccess().getLabel(), this.context.getString(R.string.emoticon_share_url));
                sharePopupController.setShareFooter(null);
                this.viewHost = sharePopupController;
                break;
            case 12:
                SharePopupController translateSharePopup = new SharePopupController(this.context, this);
                translateSharePopup.setInputComponents(this.inputCallback, this.inputContext);
                translateSharePopup.attachTo(this.anchorView);
                ShareTargetManager shareTargetManager = new ShareTargetManager(this.context);
                // The translation share offers only share targets that accept plain text.
                shareTargetManager.loadShareTargets(new String[]{"text/plain"}, null, true, false);
                translateSharePopup.setShareDataProvider(shareTargetManager);
                translateSharePopup.setShareFooter(this.context.getString(R.string.speech_translate_share_title));
                translateSharePopup.setShareTitle(this.context.getString(R.string.emoticon_share_top_title));
                translateSharePopup.setShareText(this.context.getString(R.string.speech_translate_share_content), this.externalAssistManager.getStringSetting("translationshareaddr"));
                this.viewHost = translateSharePopup;
                break;
            case 13:
                SkinChangeWaitWindow skinChangeWaitWindow = new SkinChangeWaitWindow(this.context, this);
                skinChangeWaitWindow.setSizeSource(this.layoutMetrics);
                skinChangeWaitWindow.attachTo(this.anchorView);
                this.viewHost = skinChangeWaitWindow;
                break;
            case 14:
                GreetingsPopup greetingsPopup = new GreetingsPopup(this.context, this);
                greetingsPopup.setup(this.layoutMetrics, this.dialogHost, this.imeCallback, this.inputContext, this.externalAssistManager);
                greetingsPopup.attachTo(this.anchorView);
                this.viewHost = greetingsPopup;
                break;
            default:
                break;
        }
        if (this.viewHost == null) {
            return false;
        }
        ViewHost viewHost = this.viewHost;
        // The mode is passed to the panel as its level.
        viewHost.setLevel(mode);
        return true;
    }

    @Override
    public final boolean showAtOffset(PopupWindow popupWindow, int xOffset, int yOffset, PopupWindow.OnDismissListener listenerToSet) {
        tryDismiss();
        if (!isDialogShowing() && ViewUtils.isViewShownAndAttached(this.anchorView)) {
            this.popupWindow = popupWindow;
            this.dismissListener = listenerToSet;
            this.popupWindow.setOnDismissListener(this);
            this.popupType = 0;
            this.inputConnectionHost.onPause();
            this.hcrViewManager.dismissCurrent();
            this.balloonPresenter.dismiss();
            try {
                this.popupWindow.showAsDropDown(this.anchorView, xOffset, yOffset);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean showAtLocation(PopupWindow popupWindow, int gravity, int x, int y, PopupWindow.OnDismissListener listenerToSet) {
        // Shown against the stored anchor with popup type 0.
        return showAtAnchor(this.anchorView, popupWindow, 0, gravity, x, y, listenerToSet);
    }

    @Override
    public final boolean showAtAnchor(View view, PopupWindow popupWindow, int popupModeType, int gravity, int x, int y, PopupWindow.OnDismissListener listener) {
        tryDismiss();
        // Unlike the other shows, this one checks the view passed in rather than the stored
        // anchor.
        if (!isDialogShowing() && ViewUtils.isViewShownAndAttached(view)) {
            this.popupType = popupModeType;
            this.popupWindow = popupWindow;
            this.dismissListener = listener;
            this.popupWindow.setOnDismissListener(this);
            this.hcrViewManager.dismissCurrent();
            this.balloonPresenter.dismiss();
            this.inputConnectionHost.onPause();
            if (ImeStatus.isInitialized()) {
                new StringBuilder("is alive:   ").append(ViewUtils.isViewShownAndAttached(view));
            }
            try {
                this.popupWindow.showAtLocation(view, gravity, x, y);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Only the context and the assist manager come in here; init, setHcrViewManager,
     * setBalloonPresenter and attachToContainer must run before popups or dialogs are shown.
     */
    public PopupController(Context context, ExternalAssistManager externalAssistManager) {
        this.context = context;
        this.externalAssistManager = externalAssistManager;
    }
}

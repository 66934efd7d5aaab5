/*
 * Handles a tap on a share target while the share popup is showing, reading the per-share state
 * that SharePopupController filled in setLevel. One label swaps the popup's list from recent
 * targets to all targets. Another hands the prepared text to the input panel as a key action. Any
 * other item launches a share intent for that target's package and class, then reports the package
 * to the input panel.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.entities;

import android.content.Context;
import android.net.Uri;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.share.ShareItem;
import com.iflytek.inputmethod.share.ShareItemCallback;
import com.iflytek.inputmethod.share.ShareUtils;
import com.iflytek.inputmethod.smartisan.R;

final class ShareItemListener implements ShareItemCallback
{
    final SharePopupController popupController;

    ShareItemListener(SharePopupController controller)
    {
        popupController = controller;
    }

    @Override
    public final void onItemSelected(ShareItem shareitem)
    {
        String path = null;
        // Taps that arrive after the popup is dismissed, when onDismiss has cleared all of these
        // fields, are ignored.
        if (popupController.sharePopup != null && popupController.sharePopup.isShowing())
        {
            // Labels are compared against localized strings, so these two entries are matched by
            // their display text, not by package.
            if (shareitem.getLabel().equals(popupController.context.getString(R.string.share_more_button_text)))
                popupController.shareView.setItems(popupController.shareItems);
            else
                if (shareitem.getLabel().equals(popupController.context.getString(R.string.share_current_window)))
                {
                    // The KeyAction is recycled right after dispatch, so the input panel must not
                    // keep a reference to it.
                    KeyAction keyaction = KeyAction.obtain(11, 7, 0, popupController.pendingShareText);
                    popupController.inputPanel.onDisplayEvent(keyaction);
                    keyaction.recycle();
                } else
                {
                    Context context;
                    String packageName;
                    String className;
                    String type;
                    String title;
                    String text;
                    String source;
                    // For the one package named by this string resource, the shareContent snapshot
                    // is sent without a file path. Any other target gets the current shareText
                    // plus the session Uri's path when there is one.
                    if (shareitem.getPackageName().equalsIgnoreCase(popupController.context.getString(R.string.setting_tencent_mm_package)))
                    {
                        context = popupController.context;
                        packageName = shareitem.getPackageName();
                        className = shareitem.getClassName();
                        type = shareitem.getType();
                        title = popupController.shareTitle;
                        text = popupController.shareContent;
                        source = popupController.shareSource;
                    } else
                    {
                        Uri uri = popupController.inputController.getSessionAccess().getUri();
                        context = popupController.context;
                        packageName = shareitem.getPackageName();
                        className = shareitem.getClassName();
                        type = shareitem.getType();
                        title = popupController.shareTitle;
                        text = popupController.shareText;
                        source = popupController.shareSource;
                        if (uri != null)
                            path = uri.getPath();
                    }
                    // path stays null unless the branch above found a session Uri.
                    ShareUtils.sendShareIntent(context, packageName, className, type, title, text, source, path);
                    // Reported only after the intent is sent, and it carries the chosen package
                    // name.
                    KeyAction keyaction = KeyAction.obtain(12, 8, 0, shareitem.getPackageName());
                    popupController.inputPanel.onDisplayEvent(keyaction);
                    keyaction.recycle();
                }
        }
    }
}

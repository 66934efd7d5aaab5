/*
 * Runs when the confirm button of the CustomSymbolSettings clear-all dialog is pressed: restores
 * the default symbols through the owner's input service, then shows a toast using the owner's
 * context.
 */
package com.iflytek.inputmethod.setting.view.preference.pages;

import android.content.DialogInterface;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

final class RecoverAllListener implements DialogInterface.OnClickListener
{
    final CustomSymbolSettings owner;

    RecoverAllListener(CustomSymbolSettings ownerview)
    {
        owner = ownerview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.inputService.restoreDefaultSymbols();
        ToastUtils.showToastResId(owner.context, R.string.recover_all_toast, true);
    }
}

/*
 * Click handler for an input method picker. It switches to the chosen enabled input method, marks
 * the manager for restart, and records a usage log entry when a log reporter is available.
 */
package com.iflytek.inputmethod.input.controller2;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.List;

/**
 * ImeManager Adapter. Input method picker callback
 * 
 */
final class InputMethodPickerListener implements DialogInterface.OnClickListener
{
     final ImeManager manager;
     final InputMethodManager inputMethodManager;

    InputMethodPickerListener(ImeManager i, InputMethodManager mng)
    {
        manager = i;
        inputMethodManager = mng;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The list is fetched again at click time, so which must index the same order the dialog
        // was built from.
        final  List<InputMethodInfo> imis = inputMethodManager.getEnabledInputMethodList();
        InputMethodInfo imi = imis.get(which);
        manager.inputService.switchInputMethod(imi.getId());
        ImeManager.markRestartPending(manager);
        if (manager.assistService != null)
        {
            if (manager.assistService.getLogReporter() != null)
            {
                // One entry with a fixed opcode and a zero selection field.
                HashMap<String , String> res = new HashMap<String, String>();
                res.put("opcode", "FT33004");
                res.put("d_select", "0");
                manager.assistService.getLogReporter().recordMapEntry(res, true);
            }
        }
    }
}

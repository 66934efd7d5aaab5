/*
 * Handles a dialog button by reporting FT34003 with d_mand set to 0 through the IME's log
 * reporter. No report is sent when the config or its reporter is null.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

import java.util.HashMap;

final class StatsReportListener
        implements
            DialogInterface.OnClickListener {
    final SpeechKeyHandler owner;

    StatsReportListener(SpeechKeyHandler handler) {
        this.owner = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if ((this.owner.imeConfig != null)
                && (this.owner.imeConfig.getLogReporter() != null)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("opcode", "FT34003");
            params.put("d_mand", "0");
            // LanguageChoiceListener sends the same opcode with d_mand 1 when the language
            // actually changes.
            this.owner.imeConfig.getLogReporter().recordMapEntry(params, true);
        }
    }
}

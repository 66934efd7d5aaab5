/*
 * Handles a pick in the speech language list. The tapped row's string becomes a language code, and
 * an FT34003 report is sent whose d_mand flag tells whether the pick differs from the stored
 * language. The code is then saved and listening restarts on the owner.
 */
package com.iflytek.inputmethod.input.speech.key;

import android.content.DialogInterface;

import com.iflytek.common.util.log.DebugLog;

import java.util.HashMap;

final class LanguageChoiceListener
        implements
            DialogInterface.OnClickListener {
    /**
     * Indexed by the row the user taps, so it must line up with the dialog rows. Every entry must
     * parse as an int, or parseInt throws.
     */
    final String[] languages;
    final SpeechKeyHandler owner;

    LanguageChoiceListener(SpeechKeyHandler handler, String[] languages) {
        this.owner = handler;
        this.languages = languages;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Dismiss runs before parsing, so the dialog closes even if the parse below throws.
        Integer language = Integer.parseInt(this.languages[which]);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("Speech", "mIsGameAssistKeyCode+"
                    + this.owner.userCancelled);
        }
        // d_mand is 1 only when the user has not cancelled and the new code differs from the
        // stored one, e.g. stored 0 and picked 2. That case also resets the language toast counter
        // to 0.
        if ((!this.owner.userCancelled)
                && (!language.equals(Integer.valueOf(this.owner.speechSettings
                        .getSpeechLanguage())))) {
            this.owner.settingsStore.setLanguageToastCount(0);
            if ((this.owner.imeConfig != null)
                    && (this.owner.imeConfig.getLogReporter() != null)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("opcode", "FT34003");
                params.put("d_mand", "1");
                this.owner.imeConfig.getLogReporter().recordMapEntry(params, true);
            }
        } else if ((this.owner.imeConfig != null)
                && (this.owner.imeConfig.getLogReporter() != null)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("opcode", "FT34003");
            params.put("d_mand", "0");
            this.owner.imeConfig.getLogReporter().recordMapEntry(params, true);
        }

        // Saved on every path, even when unchanged, before listening restarts.
        this.owner.speechSettings.setSpeechLanguage(language);
        this.owner.startListening();
    }
}

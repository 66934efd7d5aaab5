/*
 * Builds the two speech dialogs shown through a DialogHost. One is an error dialog whose message
 * and left button text follow from an error type. The other is a single-choice language list that
 * puts the stored language in the first row. Both are passed to the host with
 * showDialogWithCancel(dialog, true), so display and cancel handling stay with the host while the
 * caller's listeners receive button and item clicks.
 */
package com.iflytek.inputmethod.input.speechdialog.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingsDialogBuilder;
import com.iflytek.inputmethod.smartisan.R;

public final class SpeechDialogs {
    private DialogHost host;
    private Context context;

    public SpeechDialogs(Context context, DialogHost host) {
        this.context = context;
        this.host = host;
    }

    public final void showErrorDialog(int type, int code,
            DialogInterface.OnClickListener retryListener,
            DialogInterface.OnCancelListener cancelListener) {
        // The title is the error-code label followed by the raw number, e.g. code 3 appends "3" to
        // the label.
        String errorCode = context.getString(R.string.error_code) + code;
        int messageId;
        String leftText = context.getString(R.string.button_text_feedback);
        String rightText = context.getString(R.string.button_text_known);
        // Types 4, 5, 6 and 7 replace the left button text with the check-network text, while
        // every other type keeps the feedback text. Types 1 and 2 share a message, as do 8 and 9,
        // and any unlisted type falls to the generic system-error message.
        switch (type) {
            case 7 : {
                messageId = R.string.message_voice_fail_for_network_not_available;
                leftText = context.getString(R.string.button_text_checknet);
                break;
            }
            case 2 :
            case 1 : {
                messageId = R.string.message_voice_fail_for_network_ok;
                break;
            }
            case 5 : {
                messageId = R.string.message_voice_fail_for_apn_is_null;
                leftText = context.getString(R.string.button_text_checknet);
                break;
            }
            case 4 : {
                messageId = R.string.message_voice_fail_for_airPlane_is_on;
                leftText = context.getString(R.string.button_text_checknet);
                break;
            }
            case 3 : {
                messageId = R.string.message_voice_fail_for_create_record;
                break;
            }
            case 6 : {
                messageId = R.string.message_voice_fail_for_apn_is_wrong;
                leftText = context.getString(R.string.button_text_checknet);
                break;
            }
            case 10 : {
                messageId = R.string.message_voice_fail_for_local_error;
                break;
            }
            case 8 :
            case 9 : {
                messageId = R.string.message_voice_fail_for_msp_no_data;
                break;
            }
            default : {
                messageId = R.string.message_voice_fail_for_system_error_other;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(errorCode);
        builder.setMessage(messageId);
        AlertDialog dialog = builder.create();
        // Both buttons share retryListener, so it can tell them apart only by the which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, leftText,
                retryListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, rightText,
                retryListener);
        // A back press or other cancel goes to cancelListener, not to the button listener.
        dialog.setOnCancelListener(cancelListener);
        host.showDialogWithCancel(dialog, true);
    }

    public final void showLanguageDialog(String[] values, String[] entries,
            PreferenceSettings speechSettings,
            DialogInterface.OnClickListener optionsAdapter,
            DialogInterface.OnClickListener changeListener) {
        String title = context.getResources().getString(
                R.string.setting_speech_language_title);
        // Ends up 0 on every path: the match was already first, nothing matched, or the match is
        // moved to row 0.
        int checked = 0;
        String lastSetting = String.valueOf(speechSettings.getSpeechLanguage());
        int j = 0;
        // Linear search for the stored code among values; if nothing matches, j is reset to 0 so
        // nothing is moved.
        while (true) {
            if (j >= values.length) {
                j = 0;
                break;
            }
            if (lastSetting.equals(values[j])) {
                break;
            }
            j++;
        }
        // move the current language to the top of both lists
        if (j > 0) {
            // The arrays are rotated in place, so the caller's arrays change; e.g. values {0,1,2}
            // with stored 2 becomes {2,0,1}.
            String lastValue = values[j];
            int k = j;
            while (k > 0) {
                values[k] = values[k - 1];
                k--;
            }
            values[0] = lastValue;

            // entries is shifted the same way so each label stays paired with its value, which
            // requires entries to be index-aligned with values.
            String value = entries[j];
            while (j > 0) {
                entries[j] = entries[j - 1];
                j--;
            }
            entries[0] = value;
        } else {
            checked = j;
        }
        String buttonText = context.getResources().getString(
                R.string.button_text_cancel);
        SettingsDialogBuilder builder = new SettingsDialogBuilder(context);
        builder.setTitle(title);
        // Row indexes given to optionsAdapter refer to the reordered arrays.
        builder.setSingleChoiceItems(entries, checked, optionsAdapter);
        // The cancel button goes to changeListener.
        builder.setNegativeButton(buttonText, changeListener);
        AlertDialog dialog = builder.create();
        this.host.showDialogWithCancel(dialog, true);
    }
}

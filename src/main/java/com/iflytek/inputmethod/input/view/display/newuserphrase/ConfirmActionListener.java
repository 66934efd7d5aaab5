package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

/**
 * Acts on the overwrite choice stored earlier.
 */
final class ConfirmActionListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;

    ConfirmActionListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.overwrite) {
            UserPhraseManagerActivity.access$6400(activity);
        } else {
            // The non-overwrite path runs these two steps in this order.
            UserPhraseManagerActivity.access$6500(activity);
            UserPhraseManagerActivity.access$6600(activity);
        }
    }
}

/*
 * Dialog click handler whose captured arguments decide the outcome: it either imports a given file
 * or sends the user back to the file chooser.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.DialogInterface;

final class OverwriteClickListener implements DialogInterface.OnClickListener {
    final UserPhraseManagerActivity activity;
    /**
     * Chooses the branch in onClick: true imports filePath, false reopens the file chooser and
     * leaves filePath and groupIndex unused.
     */
    final boolean overwrite;
    final String filePath;
    /**
     * Passed as importPhrases' second argument, the same slot where FileSelectedCallback puts the
     * mode constants.
     */
    final int groupIndex;

    OverwriteClickListener(UserPhraseManagerActivity host, boolean overwrite, String filePath, int groupIndex) {
        super();
        activity = host;
        this.overwrite = overwrite;
        this.filePath = filePath;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (overwrite) {
            // Uses false as the last argument, the same as the direct import in
            // FileSelectedCallback.
            activity.importPhrases(filePath, groupIndex, false);
        } else {
            activity.showFileChooser();
        }
    }
}

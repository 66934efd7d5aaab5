package com.iflytek.inputmethod.input.view.display.newuserphrase;

import java.io.File;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.FileSelectListener;

final class FileSelectedCallback implements FileSelectListener {
    final UserPhraseManagerActivity activity;

    FileSelectedCallback(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onFileSelected(File file) {
        // Dismissed first, whatever happens to the file.
        activity.fileDialog.dismiss();
        // Unmounted storage and a missing file lead to the same error.
        if (!StorageUtils.isExternalStorageMounted()) {
            activity.showFileError();
        } else if (!file.exists()) {
            activity.showFileError();
        } else if (file.getAbsolutePath().toLowerCase().endsWith(".ini")) {
            // confirmImport picks between the two calls. The direct call passes false as its last
            // argument.
            if (activity.confirmImport) {
                UserPhraseManagerActivity.access$4000(activity, file.getAbsolutePath(), PhraseModeConstants.FORMAT_INI);
            } else {
                UserPhraseManagerActivity.access$4100(activity, file.getAbsolutePath(), PhraseModeConstants.FORMAT_INI, false);
            }
        } else if (file.getAbsolutePath().toLowerCase().endsWith(".csv")) {
            if (activity.confirmImport) {
                UserPhraseManagerActivity.access$4000(activity, file.getAbsolutePath(), PhraseModeConstants.FORMAT_CSV);
            } else {
                UserPhraseManagerActivity.access$4100(activity, file.getAbsolutePath(), PhraseModeConstants.FORMAT_CSV, false);
            }
        } else {
            UserPhraseManagerActivity.access$7100(activity);
        }
    }
}

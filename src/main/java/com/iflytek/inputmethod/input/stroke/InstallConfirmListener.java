/*
 * Answers the prompt StrokeInstaller shows when no package file exists. The positive button builds
 * a StrokeDownloader from the installer's context, dialog host and service and schedules a
 * download, while the negative button just dismisses the prompt.
 */
package com.iflytek.inputmethod.input.stroke;

import android.content.DialogInterface;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	final StrokeInstaller owner;
	
	InstallConfirmListener(StrokeInstaller installer) {
		owner = installer;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			StrokeDownloader downloader = new StrokeDownloader(owner.context, owner.dialogHost, owner.externalService);
			downloader.scheduleDownload();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
		}
    }
}

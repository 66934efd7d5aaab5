/*
 * Decides, once at construction, whether to warn that the app is installed on external storage,
 * and builds the warning dialog and an app-details settings intent. The decision needs both
 * FLAG_EXTERNAL_STORAGE set on this package's ApplicationInfo and the tip not yet recorded as
 * shown. createDialog clears the in-memory flag, while the dialog's checkbox writes the persistent
 * flag through PromptCheckedListener. Dismissing without ticking therefore silences only this
 * instance, and a new instance will ask again.
 */
package com.iflytek.inputmethod.input.install;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.smartisan.R;

final class SdcardInstallPrompt {
	private boolean showPrompt;
	private Context context;
    InnerPreferences settings;

	public SdcardInstallPrompt(Context context, InnerPreferences settings) {
		this.context = context;
		this.settings = settings;
		// Evaluated only here. Later changes to the stored tip flag do not update showPrompt in
		// this instance.
		this.showPrompt = isInstalledOnSdcard(context) && !settings.isInstallSdcardTipShown();
	}

	public final boolean isShowPrompt() {
		return showPrompt;
	}

	private static boolean isInstalledOnSdcard(Context context) {
		boolean ret = false;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
			// A NameNotFoundException leaves ret false, so a failed lookup means no prompt.
			ret = (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			// ignore;
		}
		return ret;
	}

	public final Dialog createDialog(DialogInterface.OnClickListener goSettingsClicklistener) {
		// Cleared so that isShowPrompt returns false once the dialog is built, even if it is never
		// shown.
		if (showPrompt) {
			showPrompt = false;
		}
		
    	return DialogUtils.createCheckBoxDialog(context, context.getString(R.string.app_name)
				, context.getString(R.string.install_on_sdcard_message)
				, context.getString(R.string.no_longer_tip_message)
                , goSettingsClicklistener
				, context.getString(R.string.button_text_immediately_set)
                , context.getString(R.string.button_text_cancel)
                , new PromptCheckedListener(this));
	}

	public final Intent createSettingsIntent() {
		String packageName = context.getPackageName();
		Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			// The data URI has the form package:<name>, which the app-details settings action uses
			// to pick the app to show.
			intent.setData(Uri.fromParts("package", packageName, null));
		return intent;
	}

}

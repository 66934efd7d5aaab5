/*
 * Decides whether the authorization declaration still needs to be shown and builds the dialog for
 * it. Acceptance is read from PreferenceSettings first, and then from the SettingsStore key
 * "oem_is_not_show_prompt". Whenever a check finds it accepted, the AssistManager is enabled as a
 * side effect. While it is not accepted, isKeyBlocked reports the codes in hiddenKeyCodes as
 * blocked. Two builders use the same layout and strings: buildAuthDialog uses the settings-style
 * builder and DialogUtils window flags, and createAuthDialog uses a plain AlertDialog with "don't
 * show again" listeners bound to this helper.
 */
package com.iflytek.inputmethod.input.install;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingsDialogBuilder;
import com.iflytek.inputmethod.smartisan.R;

import java.util.Arrays;

public final class AuthDeclDialogHelper {
	/**
	 * Sorted in the static block because isKeyBlocked looks codes up with Arrays.binarySearch,
	 * which needs ascending order.
	 */
	private static int[] hiddenKeyCodes = null;
	private Context context;
	private Dialog dialog;
	PreferenceSettings settings;
	SettingsStore prefs;
	AssistManager externalCallback;
	static {
		hiddenKeyCodes = new int[] {-1064};
		Arrays.sort(hiddenKeyCodes);
	}

	public AuthDeclDialogHelper(Context context, DataManager dataManager, AssistManager manager) {
		this.context = context;
		settings = dataManager.getPreferenceSettings();
		externalCallback = manager;
		prefs = manager.getStatistics();
	}

	public static boolean isSupported() {
		return true;
	}

	// True while the declaration is not accepted yet and the device is provisioned.
	public final boolean isAuthAccepted() {
		boolean show = true;
		if (prefs != null && settings != null) {
			boolean accept = settings.isOemNotShowPrompt();
			if (!accept) {
				// When the settings flag is off, the value returned by prefs.putBoolean for the
				// same key, with false, decides instead.
				accept = prefs.putBoolean("oem_is_not_show_prompt", false);
			}
			if (accept) {
				externalCallback.setEnabled(true);
			}
			// Returns true only when neither store reports acceptance and Settings.Global
			// DEVICE_PROVISIONED reads 1 (it reads 0 when unset), so an unprovisioned device never
			// gets the prompt.
			if (accept || Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.DEVICE_PROVISIONED, 0) != 1) {
				show = false;
			}
		} else {
			// If either store is missing, the prompt is never requested.
			show = false;
		}
		return show;
	}

	public final boolean isKeyBlocked(int keyCode) {
		boolean blocked = false;
		if (settings != null && prefs != null) {
			boolean isAuth = settings.isOemNotShowPrompt();
			if (!isAuth) {
				isAuth = prefs.putBoolean(
						"oem_is_not_show_prompt", false);
			}
			if (isAuth) {
				externalCallback.setEnabled(true);
			} else if (Arrays.binarySearch(hiddenKeyCodes, keyCode) >= 0) {
				blocked = true;
			}
		}
		return blocked;
	}

	/**
	 * Stores the built dialog and returns it without showing it; AlertHandler sizes and shows it.
	 * AuthDeclListener links confirm and dismiss to the stored flags and to the given
	 * ActionListener.
	 */
	public final Dialog showAuth(ActionListener callback) {
		dialog = buildAuthDialog(context, new AuthDeclListener(this, callback));
		return dialog;
	}

	/**
	 * The positive button goes to onConfirm, while the negative button and cancel go to
	 * BackClickListener and BackCancelListener with the same callback.
	 */
	public static Dialog buildAuthDialog(Context context, final PromptCallback callback) {
		SettingsDialogBuilder dialogBuilder = new SettingsDialogBuilder(context);
		dialogBuilder.setTitle(R.string.auth_decl_title);
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_auth_decl, null);
		TextView tv = (TextView) contentView.findViewById(R.id.auth_content);
		
		dialogBuilder.setView(contentView);
		
		dialogBuilder.setPositiveButton(R.string.button_text_concept, new AuthDeclClickListener(callback));
		tv.setText(R.string.auth_decl_content_cancel);
		dialogBuilder.setNegativeButton(R.string.button_text_cancel, new BackClickListener(callback));
		dialogBuilder.setOnCancelListener(new BackCancelListener(callback));

		Dialog d = dialogBuilder.create();
		DialogUtils.applyWindowFlags(d);
		return d;
	}

	/**
	 * Same content as buildAuthDialog, but built with AlertDialog.Builder, with listeners bound to
	 * this helper, and without DialogUtils window flags.
	 */
	public final Dialog createAuthDialog(PromptCallback callback) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(R.string.auth_decl_title);
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_auth_decl, null);
		TextView tv = (TextView) contentView.findViewById(R.id.auth_content);
		dialogBuilder.setView(contentView);
		dialogBuilder.setPositiveButton(R.string.button_text_concept,
				new DontShowAgainPositiveListener(this, callback));
		tv.setText(R.string.auth_decl_content_cancel);
		dialogBuilder.setNegativeButton(R.string.button_text_cancel,
				new DontShowAgainNegativeListener(this, callback));
		dialogBuilder.setOnCancelListener(new DontShowAgainCancelListener(this, callback));
		return dialogBuilder.create();
	}

}

/*
 * Passes the skin editor's events to UserDefSkinActivity. A reset closes the activity. A selected
 * skin is packed into a bundle and opened through SettingLauncher, and the activity's skinApplied
 * flag is then set.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.listener.SkinDataCallback;

final class ActivityCallback implements SkinDataCallback {

	final UserDefSkinActivity activity;

	ActivityCallback(UserDefSkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReset() {
		activity.finish();
	}

	@Override
	public void onSkinSelected(LocalSkinData themeInfoData) {
		Bundle bundle = new Bundle();
		bundle.putString("try_skin_type", "try_skin_type_theme");
		Bundle themeBundle = new Bundle();
		// The skin is a Parcelable inside a nested bundle, and that bundle is stored under its own
		// key in the outer bundle.
		themeBundle.putParcelable("theme_try_intent_curent_theme_info", themeInfoData);
		bundle.putBundle("theme_try_intent_curent_theme_info_bundle", themeBundle);
		Intent recoverIntent = SettingLauncher.buildIntent(activity, bundle, 8960);
		recoverIntent.putExtra("launch_view_type", 8960);
		activity.startActivity(recoverIntent);
		// The flag is set after startActivity, so when the user comes back,
		// UserDefSkinActivity.onResume sees it and finishes.
		activity.skinApplied = true;
	}
}

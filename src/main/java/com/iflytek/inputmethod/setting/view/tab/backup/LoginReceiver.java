/*
 * Handles the login broadcast that carries a string map under the extra "extra_mmp". It sets flag
 * 8210 to true on the main service and copies each recognised entry into either the SettingsStore
 * or a numbered main-service string setting. It then asks the owning tab to switch to tab type 2.
 * Unrecognised keys are ignored, and a missing bundle or map leaves everything unchanged.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.viafly.mmp.MmpConstants;

import java.util.HashMap;
import java.util.Map;

/**
 *	功能：登录接收器，用于接受MMP界面发送的登录广播
 */
final class LoginReceiver extends BroadcastReceiver {
	final UserCenterNotLoginView owner;

	LoginReceiver(final UserCenterNotLoginView context) {
		owner = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// 获取用户信息结构体
			HashMap<String, String> infoMap = (HashMap<String, String>) bundle.getSerializable(
					"extra_mmp"
			);
			if (infoMap != null) {
				// The flag is set before any entry is copied, so even an empty map counts as
				// logged in; UserCenterView reads this same flag 8210 to choose tab type 2.
				owner.mainService.setFlag(
						8210,
						true
				);
				SettingsStore settingsStore = owner.externalService.getStatistics();
				for (Map.Entry<String, String> entry : infoMap.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (key.equals(
							"userid"
					)) {
						// A null SettingsStore skips only the keys bound for the store; the
						// main-service string settings are still written.
						if (settingsStore != null) {
							settingsStore.putString(
									"setting_user_id",
									value
							);
						}
					} else if (key.equals(
							"name"
					)) {
						if (settingsStore != null) {
							settingsStore.putString(
									"setting_user_account",
									value
							);
						}
					} else if (key.equals(
							"passwordmd5"
					)) {
						owner.mainService.setStringSetting(
								20484,
								value
						);
					} else if (key.equals(
							"sid"
					)) {
						if (settingsStore != null) {
							settingsStore.putString(
									"terminal_login_sid",
									value
							);
						}
					} else if (key.equals(
							"nickname"
					)) {
						owner.mainService.setStringSetting(
								20486,
								value
						);
					} else if (key.equals(
							MmpConstants.KEY_SIGNATURE
					)) {
						owner.mainService.setStringSetting(
								20487,
								value
						);
					} else if (key.equals(
							"usersetuptime"
					)) {
						owner.mainService.setStringSetting(
								20488,
								value
						);
					}
				}

				// 登录成功，切换标签
				owner.requestTabSwitch();
			}
		}
	}
}

/*
 * Acts on the buttons of the notice dialog from showNotice. A positive click dispatches on the
 * action type: to a settings screen via SettingLauncher, to a URI via IntentLauncher, or to a
 * download via startDownload. Any other button dismisses the dialog.
 */
package com.iflytek.inputmethod.input.install;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;

final class NoticeClickListener implements DialogInterface.OnClickListener {
	final DefaultAlertManager manager;
	final NoticeItem item;
	final String url;

	NoticeClickListener(DefaultAlertManager owner, NoticeItem noticeItem, String actionUrl) {
		manager = owner;
		item = noticeItem;
		url = actionUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			if (item.getActionType() == 3019) {
				try {
					// The param must parse as a long; on NumberFormatException the click opens
					// nothing.
					long themeId = Long.parseLong(item.getParam());
					Intent intent = new Intent();
					intent.putExtra("ClassiflyThemeId", themeId);
					SettingLauncher.launch(manager.context, intent.getExtras(), 8192);
				} catch (NumberFormatException e) {
				}
			} else if (item.getActionType() == 3020) {
				SettingLauncher.launch(manager.context, null, 6656);
			} else if (item.getActionType() == 3002) {
				SettingLauncher.launch(manager.context, null, 1810);
			} else if (item.getActionType() == 3001) {
				// A null or empty URL makes the click do nothing.
				if (!TextUtils.isEmpty(url)) {
					IntentLauncher.openUri(manager.context, url);
				}
			} else if (item.getActionType() == 3005) {
				// The download uses the item's own download URL, not the url field.
				manager.startDownload(manager.context, item.getDownUrl());
			}
		} else {
			dialog.dismiss();
		}
	}
}

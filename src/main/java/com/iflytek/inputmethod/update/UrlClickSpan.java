/*
 * Handles clicks on the contact link in the no-update dialog. It opens the stored package through
 * SettingLauncher with a fixed activity name, a VIEW action, the BROWSABLE category and a setting
 * value, and shows a toast if that fails.
 */
package com.iflytek.inputmethod.update;

import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 微信联系方式点击回调
 */
final class UrlClickSpan extends ClickableSpan {
	/**
	 * 更新控制器. <BR>
	 */
	final ManualUpdateController owner;

	/**
	 * 微信包名. <BR>
	 */
	final String url;

	UrlClickSpan(ManualUpdateController owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void onClick(View widget) {
		// The setting is read on every click, so a changed value applies without rebuilding the
		// dialog.
		String wechatpolicy = owner.serviceContext
				.getStringSetting("weixinpublicaddr");

		String[] categories = { "android.intent.category.BROWSABLE" };
		boolean isSuccess = SettingLauncher.startExternalActivity(owner.context, url,
				"com.tencent.mm.ui.qrcode.GetQRCodeInfoUI",
				"android.intent.action.VIEW", categories, wechatpolicy);
		if (!isSuccess) {
			owner.inputController.showToastTip(R.string.setting_suggestion_feedback_weixin_install_prompt);
		}
	}
}

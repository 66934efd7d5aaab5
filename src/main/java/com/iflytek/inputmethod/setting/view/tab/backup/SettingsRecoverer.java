/*
 * Recovers the settings stored for one account. recoverIfNeeded compares the main service's int
 * setting 4114 with a caller limit, then either recovers at once or first shows a confirm dialog.
 * That dialog's RecoverClickListener calls back into recover or showRecoverResult. Recovery itself
 * is a removeData call for the account followed by a success dialog.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;

/**
 *	功能：设置恢复器，用于恢复指定帐号的设置信息
 */
public final class SettingsRecoverer {

	/** 上下文环境 */
	Context context;

	/** 帐号 */
	private String account;

	/** 服务客户端接口 */
	private MainServiceClient mainService;

	/**
	 * @param context 上下文环境
	 * @param account 需要恢复的帐号
	 * @param mainService 服务客户端
	 */
	public SettingsRecoverer(
			Context context,
			String account,
			MainServiceClient mainService) {
		// The context must be able to show dialogs, because both recoverIfNeeded and
		// showRecoverResult build dialogs from it.
		this.context = context;
		this.account = account;
		this.mainService = mainService;
	}

	/**
	 * 如果满足一定条件，则开始恢复设置
	 *
	 * @param maxCount 最大恢复设置数量，如果要恢复的设置数量比此数值大，则需要用户确认
	 */
	public final void recoverIfNeeded(int maxCount) {
		int settingCount = mainService.getIntSetting(4114);
		// Only a count strictly above maxCount needs confirmation. For example, with maxCount 10 a
		// count of 10 recovers straight away, while 11 shows the dialog.
		if (settingCount > maxCount) {
			DialogInterface.OnClickListener listener = new RecoverClickListener(
					this
			);
			DialogUtils.createAlertDialog(
					context,
					context.getString(R.string.setting_recover_title),
					context.getString(R.string.setting_recover_decision),
					listener,
					context.getString(R.string.button_text_recover_settings),
					context.getString(R.string.button_text_cancel)

			).show();
		} else {
			recover();
		}
	}

	/**
	 * 开始恢复设置
	 */
	final void recover() {
		mainService.removeData(
				account
		);
		showRecoverResult(
				context,
				true
		);
	}

	/**
	 * 显示恢复结果
	 * @param context 上下文环境，必须有交互机制（如Activity）
	 * @param b true为成功，反之为失败
	 */
	final void showRecoverResult(final Context context, boolean b) {
		String title = context.getString(
				R.string.setting_dictionary_settings_recover
		);
		String message;
		// Declining the confirmation dialog passes false here and shows the failure message.
		if (!b) {
			message = context.getString(
					R.string.message_recover_settings_failed
			);
		} else {
			message = context.getString(
					R.string.message_recover_settings_succeed
			);
		}
		String buttonText = this.context.getString(
				R.string.button_text_confirm
		);
		DialogUtils.createMessageDialog(
				context,
				title,
				message,
				buttonText
		).show();
	}
}

/*
 * Runs an update check that the user asks for. It starts a version query, shows a cancellable
 * waiting dialog, and turns the result into a message, a dialog, a plugin refresh or a download.
 * Query callbacks and install requests pass through an UpgradeMessageHandler as messages. The
 * dismissed flag is cleared when a query starts and set by CancelListener, and it silences the
 * later dialog and download steps after a cancel. handleUpdateInfo chooses the path from an
 * environment check and then checkUpdateState.
 */
package com.iflytek.inputmethod.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.UpdateLevel;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadDirectory;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.smartisan.R;

/**
 * [ManualUpdateController]. <BR>
 * 选择更新. <BR>
 */
final class ManualUpdateController extends UpdateDialogHandler {
	/**
	 * 是否已经被取消，在取消按钮按下以后需要标志不再响应 checkUpgrade 之后查询版本
	 */
	volatile boolean dismissed;

	/**
	 * Holds the latest info that passed the level and URL checks in handleUpdateInfo; nothing in
	 * this class clears it.
	 */
	UpdateInfo pendingInfo;

	/**
	 * Carries messages 1, 2 and 3; it is created in the constructor with this controller.
	 */
	private Handler handler;

	public ManualUpdateController(Context context, AssistManager service,
			PluginUpgradeManager updateManager, int upgradeType) {
		super(context, service, updateManager);
		this.upgradeType = upgradeType;
		handler = new UpgradeMessageHandler(this);
	}

	/**
	 * After the base cleanup, the version request is reset and dropped; the null check covers the
	 * case where no query was started.
	 */
	@Override
	public final void unregister() {
		super.unregister();
		if (null != blcRequest) {
			blcRequest.reset();
			blcRequest = null;
		}
	}

	@Override
	public final void onUpgradeResult(boolean hasUpgrade) {
		// The upgrade flag goes to the handler as message 2 rather than being handled on the
		// calling thread.
		handler.sendMessage(handler.obtainMessage(2, hasUpgrade));
	}

	@Override
	public final void onUpgradeResponse(UpgradeResponseMsg msg) {
		// The full response goes to the handler as message 1.
		handler.sendMessage(handler.obtainMessage(1, msg));
	}

	@Override
	public final void cancelUpdate() {
		// Cleared before the new query, so an earlier cancel does not suppress this query's
		// dialogs.
		dismissed = false;
		if (NetworkUtils.isAnyNetworkConnected(context)) {
			// queryUpdate returns a start time that CancelListener writes back if the user
			// cancels; one listener serves both the button and the cancel event.
			final long startTime = queryUpdate(false);
			CancelListener cancelListener = new CancelListener(this, startTime);
			AlertDialog dialog = DialogUtils
					.createThemedAlertBuilderSimple(context,
							context.getString(R.string.title_update),
							context.getString(R.string.message_get_version_info),
							cancelListener,
							context.getString(R.string.button_text_cancel))
					.setOnCancelListener(cancelListener).create();
			inputController.showDialog(dialog);
		} else {
			showMessageDialog(context
					.getString(R.string.tip_connection_network_fail_dialog));
		}
	}

	@Override
	public final boolean setUpdating(boolean updating) {
		// Always reports false and keeps nothing.
		return false;
	}

	/**
	 * 对话框形式显示信息
	 */
	private void showMessageDialog(String message) {
		AlertDialog dialog = (AlertDialog) DialogUtils
				.createThemedMessageDialog(context,
						context.getString(R.string.title_update), message,
						context.getString(R.string.button_text_confirm));
		inputController.showDialog(dialog);
	}

	/**
	 * 刷新更新类型对应的插件
	 */
	final void openUpdateUrl(UpdateInfo updateInfo) {
		// Path for mode 2: the update type is mapped to a plugin id, and the plugin manager
		// refreshes that plugin.
		String pluginId = PluginTypeMapper.getPluginId(updateInfo.getUpdateType());
		updateManager.refreshPlugin(pluginId);
	}

	final void startUpdate(UpdateInfo updateInfo) {
		// Prefers an upgrade controller registered for this update type; when none is found, the
		// normal update dialog is shown.
		UpgradeController controller = findPluginByType(updateInfo.getUpdateType());
		if(null != controller){
			controller.checkUpgrade();
		}else{
			showNormalDialog(updateInfo);
		}
	}

	@Override
	protected final void startInstall(UpdateInfo updateInfo) {
		// Install requests go to the handler as message 3 together with the info.
		handler.sendMessage(handler.obtainMessage(3, updateInfo));
	}

	/**
	 * 创建暂无升级信息弹窗
	 */
	final Dialog createNoUpdateDialog() {
		Dialog dialog = null;
		String weixinPackage = context
				.getString(R.string.setting_tencent_mm_package);
		int curNetVersionCode = AppUtils.getAppVersionCode(weixinPackage,
				context);
		// Only a positive code below 5 counts as lower. A code of 3 qualifies, while 0, a negative
		// code or 5 leads to the plain message dialog.
		boolean isVersionLower = (curNetVersionCode < 5 && curNetVersionCode > 0);
		if (isVersionLower) {
			try {
				// A lower code survives only if the package manager still finds the package;
				// NameNotFoundException switches back to the plain dialog.
				context.getPackageManager().getApplicationInfo(weixinPackage, 0);
			} catch (PackageManager.NameNotFoundException e) {
				isVersionLower = false;
			}
		}
		if (!isVersionLower) {
			dialog = DialogUtils
					.createThemedMessageDialog(
							context,
							context.getString(R.string.title_update),
							context.getString(R.string.message_default_need_not_update_softwire),
							context.getString(R.string.button_text_confirm));
		} else {
			View view = LayoutInflater.from(context).inflate(
					R.layout.no_versionupdate_layout, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle(R.string.title_update);
			builder.setPositiveButton(R.string.button_text_confirm, null);
			builder.setView(view);
			TextView wxContact = (TextView) view.findViewById(R.id.wechat_text);
			SpannableString wxContactGoToText = new SpannableString(
					context.getString(R.string.wechat_contact));
			// The whole text becomes an underlined clickable span, which carries the package name
			// read above.
			wxContactGoToText.setSpan(new UrlClickSpan(this, weixinPackage),
					0, wxContactGoToText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			wxContactGoToText.setSpan(new UnderlineSpan(), 0,
					wxContactGoToText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			wxContact.setText(wxContactGoToText);
			// Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
			wxContact.setMovementMethod(LinkMovementMethod.getInstance());
			dialog = builder.create();
		}
		return dialog;
	}

	/**
	 * 显示正常升级弹窗
	 */
	final void showNormalDialog(UpdateInfo updateInfo) {
		// The show event is logged before the dialog is built, and the resume listener gets the
		// same info.
		UpdateLogger.logUpdateShow(updateInfo, "show_normal_dialog",
				upgradeType, serviceContext);
		Dialog dialog = createUpdateDialog(updateInfo.getDescription(),
				new UpdateResumeClickListener(this, updateInfo));
		inputController.showDialog(dialog);
	}

	/**
	 * 开始下载更新包
	 */
	final void startDownload(UpdateInfo updateInfo) {
		// Does nothing after a cancel. The observer shows the progress dialog through the input
		// controller and can stop or retry this URL.
		if (!dismissed) {
			DownloadController downloader = serviceContext.getDownloadController();
			String title = context.getString(R.string.title_update);
			downloader.addObserver(new DownloadDialogHelper(context,
					new DialogShowCallback(this),
					new DownloadActionCallback(this, downloader, updateInfo)));
			// Type 17 is the type DownloadObserver routes to address reporting and size checks;
			// the flags 262155 are passed as they are.
			downloader.addTask(17, title, updateInfo.getDescription(),
					updateInfo.getDownloadUrl(), DownloadDirectory.path, 262155);
		}
	}

	/**
	 * 显示保存弹窗
	 */
	final void showSaveDialog(UpdateInfo updateInfo, UpgradeResponseMsg msg) {
		// After a cancel, neither save dialog is shown. This one pairs the permission listener
		// with the download listener under the high-level dialog.
		if (!dismissed) {
			UpdateLogger.logUpdateShow(updateInfo, "show_save_dialog",
					upgradeType, serviceContext);
			Dialog dialog = createHighUpdateDialog(updateInfo, msg,
					new ExternalStoragePermissionListener(this, updateInfo),
					new UpdateDownloadClickListener(this, updateInfo, msg));
			inputController.showDialog(dialog);
		}
	}

	/**
	 * 显示已下载安装包的保存弹窗
	 */
	final void showSavedInstallDialog(UpdateInfo updateInfo, UpgradeResponseMsg msg) {
		if (!dismissed) {
			// Uses the same show_save_dialog tag as showSaveDialog, but builds the normal dialog
			// with retry and confirm listeners.
			UpdateLogger.logUpdateShow(updateInfo, "show_save_dialog",
					upgradeType, serviceContext);
			Dialog dialog = createNormalUpdateDialog(updateInfo, msg,
					new UpdateRetryClickListener(this, updateInfo),
					new UpdateConfirmClickListener(this, updateInfo, msg));
			inputController.showDialog(dialog);
		}
	}

	/**
	 * 处理查询到的更新信息
	 */
	final void handleUpdateInfo(UpdateInfo updateInfo) {
		// Ignored entirely after a cancel. A null result shows the no-version-info message, and a
		// NoNeed level or a missing download URL shows the no-update dialog.
		if (!dismissed) {
			if (null != updateInfo) {
				if (UpdateLevel.NoNeed != updateInfo.getUpdateLevel()
						&& null != updateInfo.getDownloadUrl()) {
					pendingInfo = updateInfo;
					// The environment check comes before every update path, and each of 801801 and
					// 900 ends here with its own message.
					int envState = DownloadUtils.checkEnvironment(context);
					if (envState == 801801) {
						showMessageDialog(context.getString(R.string.error_sdcard_invalid));
					} else if (envState == 900) {
						showMessageDialog(context.getString(R.string.network_connection_exception));
					} else {
						// 1 tries an upgrade controller, 2 refreshes the plugin, 3 downloads the
						// check URL, and any other value shows the normal dialog.
						int mode = checkUpdateState(updateInfo);
						if (mode == 1) {
							startUpdate(updateInfo);
						} else if (mode == 2) {
							openUpdateUrl(updateInfo);
						} else if (mode == 3) {
							DownloadController downloader = serviceContext.getDownloadController();
							// The observer is bound to type 14 before the task is added.
							downloader.bindTask(14, new UpdateDownloadObserver(this));
							downloader.addTask(14, null, null, updateInfo.getCheckUrl(),
									DownloadDirectory.path, 262158);
						} else {
							showNormalDialog(updateInfo);
						}
					}
				} else {
					Dialog dialog = createNoUpdateDialog();
					inputController.showDialog(dialog);
				}
			} else {
				showMessageDialog(context.getString(R.string.message_default_no_version_info));
			}
		}
	}
}

/*
 * Decides whether to post a reminder notification when the input method status reads 0, throttled
 * through AssistSettings. A stored flag marks a notice as pending, and within this class only
 * showRemoveTip advances the last-notice time and tip count. For system apps, tip counts 0 to 2
 * post the SD-card removal notice at most once per 24 h. At count 3 and above, and always for
 * non-system apps, notifyPeriodically posts the enable notice instead.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.lib.notification.NotificationHelper;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeManager;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.smartisan.R;

/**
 * SD卡安装提醒
 */
public final class SdcardRemoveNotifier {
	private Context context;
	private Toast tipToast = null;
	
	public SdcardRemoveNotifier(Context context) {
		// The application context is kept so the notifier does not hold on to the caller's
		// context.
		this.context = context.getApplicationContext();
	}
	
	public void checkAndNotify() {
		int state = InputMethodUtil.getImeStatus(context);
		if (DebugLog.isDebugLogging()) {
			DebugLog.d("SdcardRemoveHandler", "Ime State = " + state);
		}
		// Any status other than 0 posts nothing.
		if (state == 0) {
			// System apps go through the removal-notice rounds first; other apps go straight to
			// the enable notice.
			if (AppUtils.isSystemApp(context)) {
				long currentTime = System.currentTimeMillis();
				int lastNoticeTipCount = AssistSettings.getLastNoticeTipCount();
				
				if (DebugLog.isDebugLogging()) {
					DebugLog.d("SdcardRemoveHandler", "Tag = IsMessageExist : " + AssistSettings.isFlag()
							+ "; LastNoticeTipCount : " + lastNoticeTipCount);
				}
				
				// Counts 0, 1 and 2 lead to the removal notice, while a negative count posts
				// nothing.
				if (lastNoticeTipCount >= 0 && lastNoticeTipCount < 3) {
					long lastTime = AssistSettings.getLastNoticeTime();
					
					// The flag blocks a new notice while one is pending; showRemoveTip clears it.
					if (AssistSettings.isFlag() == false) {
						// 86400000 ms is 24 h since the last tip. A clock set back, giving a
						// negative delta, also counts as elapsed.
						if (isIntervalElapsed(currentTime, lastTime, 86400000L)) {
							if (DebugLog.isDebugLogging()) {
								DebugLog.d("SdcardRemoveHandler", "Tag1 = Remove");
							}
							
							// The flag is set before posting, so the next check does not post
							// again.
							AssistSettings.setFlag(true);
							if (DebugLog.isDebugLogging()) {
								DebugLog.d("SdcardRemoveHandler", "Tagset = IsMessageExist : " + AssistSettings.isFlag());
							}
							showRemoveNotice();
						}
					}
				}
				else if (lastNoticeTipCount >= 3) {
					if (DebugLog.isDebugLogging()) {
						DebugLog.d("SdcardRemoveHandler", "Tag2 = Enable");
					}
					
					notifyPeriodically(currentTime);
				}
			}
			else {
				long currentTime = System.currentTimeMillis();
				if (DebugLog.isDebugLogging()) {
					DebugLog.d("SdcardRemoveHandler", "Tag3 = Enable");
				}
				
				notifyPeriodically(currentTime);
			}
		}
	}
	
	/**
	 * True when strictly more than interval has passed, or when now is before time. For example,
	 * with time 1000 and interval 86400000, now = 86401001 gives true, while now = 86401000 gives
	 * false.
	 */
	private static boolean isIntervalElapsed(long now, long time, long interval) {
		long delta = now - time;
		boolean yes = delta > interval || delta < 0;
		if (yes == true && DebugLog.isDebugLogging()) {
			DebugLog.d("SdcardRemoveHandler", "lastTime : " + time + " curTime : " + now + " interval : " + delta);
		}
		return yes;
	}
	
	/**
	 * Until the permanent-tip setting is set, the interval is 24 h and the first passing check
	 * sets it. After that the interval is 604800000 ms, which is 7 days. Both cases also require
	 * no pending flag. The notice posted is the enable tip (3 before, 2 after the setting is set).
	 */
	private void notifyPeriodically(long curTime) {
		boolean isPermanentMessageTip = AssistSettings.isPermanentMessageTip();
		if (DebugLog.isDebugLogging()) {
			DebugLog.d("SdcardRemoveHandler", "TagEnable = " + 
					"IsPerMessTip : " + isPermanentMessageTip + " IsMessageExist : " + AssistSettings.isFlag());
		}
		
		if (isPermanentMessageTip == false) {
			long lastTime = AssistSettings.getLastNoticeTime();
			if (AssistSettings.isFlag() == false && isIntervalElapsed(curTime, lastTime, 86400000L)) {
				AssistSettings.setPermanentMessageTip();
				AssistSettings.setFlag(true);
				showEnableNotice(3);
				
				if (DebugLog.isDebugLogging()) {
					DebugLog.d("SdcardRemoveHandler", "TagStillNotice, IsMessageExist : " + AssistSettings.isFlag());
				}
			}
		}
		else {
			long lastTime = AssistSettings.getLastNoticeTime();
			if (AssistSettings.isFlag() == false && isIntervalElapsed(curTime, lastTime, 604800000L)) {
				AssistSettings.setFlag(true);
				showEnableNotice(2);
				
				if (DebugLog.isDebugLogging()) {
					DebugLog.d("SdcardRemoveHandler", "TagNotStillNotice, IsMessageExist : " + AssistSettings.isFlag());
				}
			}
		}
	}
	
	// 提示启用输入法：点开后由 AssistService 打开启用提示
	private void showEnableNotice(int type) {
		// The intent carries the notice type and the current tip count for AssistService.
		Intent intent = new Intent(context, AssistService.class);
		intent.putExtra("TAG_INTENT_SDCARD_REOMOVE", type);
		intent.putExtra("TAG_INTENT_TIP_COUNT", AssistSettings.getLastNoticeTipCount());
		// Posted under the NoticeManager simple-name tag, the same tag the cancel calls in this
		// class use.
		NotificationHelper.getInstance(context).postNotification(NoticeManager.class.getSimpleName(), context, intent,
				context.getString(R.string.app_name), context.getString(R.string.wizard_toast_activate));
	}

	// 提示拔卡之前弹出消息
	private void showRemoveNotice() {
		Context context = this.context;
		if (DebugLog.isDebugLogging()) {
			DebugLog.d("SdcardRemoveHandler", "showRemoveNotice");
		}
		Intent intent = new Intent(context, AssistService.class);
		// Unlike the enable notice, the removal notice sets an action as well as type 1.
		intent.setAction("ACTION_SHOW_SDCARD_REOMOVE");
		intent.putExtra("TAG_INTENT_SDCARD_REOMOVE", 1);
		NotificationHelper helper = NotificationHelper.getInstance(context);
		// Earlier notifications with ids 1 and 2 under the shared tag are cancelled before
		// posting.
		helper.cancelNotification(NoticeManager.class.getSimpleName(), 1L);
		helper.cancelNotification(NoticeManager.class.getSimpleName(), 2L);
		helper.postNotification(NoticeManager.class.getSimpleName(), context, intent,
				context.getString(R.string.setting_sdcard_install_guide_title),
				context.getString(R.string.setting_sdcard_install_tip));
	}
	
	// 拔卡流程：启动应用详情，显示提示
	public void showRemoveTip() {
		Context context = this.context;
		NotificationHelper helper = NotificationHelper.getInstance(context);
		// Only id 2 is cancelled here.
		helper.cancelNotification(NoticeManager.class.getSimpleName(), 2L);
		
		// Clearing the flag lets checkAndNotify post again once the interval has passed from the
		// time stored next.
		AssistSettings.setFlag(false);
		if (DebugLog.isDebugLogging()) {
			DebugLog.d("SdcardRemoveHandler", "showSdcardRemoveTip, IsMessageExist = " + AssistSettings.isFlag());
		}
		
		AssistSettings.setLastNoticeTime(System.currentTimeMillis());
		// Each call adds one. For example, three calls starting from 0 reach 3, which moves system
		// apps from removal notices to the enable path.
		AssistSettings.setLastNoticeTipCount(AssistSettings.getLastNoticeTipCount() + 1);
		
		String packageName = context.getPackageName();
		Intent detailIntent = new Intent();
		
		// 根据系统版本选择打开应用详情的方式
		int sdkVersion = DeviceUtils.getSdkVersion();
		// API 9 and later use the details-settings action with a package URI. Older releases open
		// the settings app's details screen directly, naming the extra pkg on API 8 and using the
		// longer name below that.
		if (sdkVersion >= 9) {
			// APPLICATION_DETAILS_SETTINGS应用的详细设置信息，data里面还可以填写对应的package
			detailIntent.setAction(
					"android.settings.APPLICATION_DETAILS_SETTINGS");
			String scheme = "package";
			Uri uri = Uri.fromParts(scheme, packageName, null);
			detailIntent.setData(uri);
		} else {
			String appPkgName = sdkVersion == 8 ? "pkg"
					: "com.android.settings.ApplicationPkgName";
			detailIntent.setAction("android.intent.action.VIEW");
			detailIntent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			detailIntent.putExtra(appPkgName, packageName);
		}
		// Needed because the stored context is the application context, not an activity.
		detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(detailIntent);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent because it becomes the toast's view.
		View v = inflater.inflate(R.layout.sdcard_remove_tip_dialog, null);
		TextView tipData = (TextView) v.findViewById(R.id.sdcard_remove_tip);
		
		tipData.setText(R.string.setting_sdcard_install_tip_normal);
		
		// A custom-view toast, centred vertically and shown for the long duration.
		tipToast = new Toast(context.getApplicationContext());
		tipToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tipToast.setDuration(Toast.LENGTH_LONG);
		tipToast.setView(v);
		tipToast.show();
	}
}

/*
 * Builds the tab shown while no user is logged in. onCreate assembles a scroll view with login and
 * register items above an inflated details layout, and registers a LoginReceiver for the
 * "action_mmp" broadcast. Clicking either item opens MmpActivity on a signed URL built from a
 * server address supplied by the external service. When a login broadcast arrives, the receiver
 * stores the user data and asks the host to switch tabs. getContentView returns null until
 * onCreate has run, and onDestroy must follow onCreate to unregister the receiver.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.remote.upload.UrlBuilder;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.base.item.PreferenceScreenItem;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.viafly.mmp.MmpActivity;

/**
 *	功能：未登录显示的界面
 */
public final class UserCenterNotLoginView extends BaseTab implements View.OnClickListener {

	/** 登录按钮 */
	private PreferenceScreenItem loginButton;

	/** 注册按钮 */
	private PreferenceScreenItem registerButton;

	/**
	 * Created along with the view so that the same receiver instance is registered in onCreate and
	 * unregistered in onDestroy; unregistering needs that exact instance.
	 */
	private BroadcastReceiver mmpReceiver = new LoginReceiver(
			this
	);

	/** 标志位，表明是否已注册接收器 */
	private boolean receiverRegistered;

	private ScrollView contentView;

	public UserCenterNotLoginView(
			Context context,
			MainServiceClient mainServiceClient,
			ExternalAssistManager speechServiceClient) {
		super(context, mainServiceClient, speechServiceClient);
	}

	@Override
	public final View getContentView() {
		return contentView;
	}

	@Override
	public final void onClick(View v) {
		// Clicks are matched by view identity against the two items' views, so onCreate must have
		// run first; any other view is ignored.
		if (v == loginButton.getView()) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.debug("UserCenterNotLoginView",
						"mLoginUrl : "
								+ externalService.getStringSetting(
										"login"
								)
						);
			}
			SettingsStore settingsStore = externalService.getStatistics();
			DeviceInfoProvider channel = externalService.getCallback();
			// The login URL carries the stored account name and needs both the SettingsStore and
			// the device-info callback; if either is missing, the click does nothing.
			if (settingsStore != null && channel != null) {
				String url = UrlBuilder.signUrl(
						UrlBuilder.buildRequestUrl(
								externalService.getStringSetting(
										"login"
								),
								settingsStore.getStringValue(
										"setting_user_account"
								),
								channel
						)
				);
				Intent i = new Intent(
						context,
						MmpActivity.class
				);
				i.putExtra(
						"extra_back_key_event",
						false
				);
				i.putExtra(
						"url",
						url
				);
				context.startActivity(i);
			}

		} else if (v == registerButton.getView()) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.debug("UserCenterNotLoginView",
						"mRegisterUrl : "
								+ externalService.getStringSetting(
										"register"
								)
						);
			}
			// Registration builds its URL without an account name and passes the device-info
			// callback to buildRequestUrl as returned.
			String url = UrlBuilder.signUrl(
					UrlBuilder.buildRequestUrl(
							externalService.getStringSetting(
									"register"
							),
							null,
							externalService.getCallback()
					)
			);
			Intent i = new Intent(
					context,
					MmpActivity.class
			);
			i.putExtra(
					"extra_back_key_event",
					false
			);
			i.putExtra(
					"url",
					url
			);
			context.startActivity(i);
		}
	}

	@Override
	public final int getPageType() {
		return 0;
	}

	@Override
	public final void onCreate(final Intent intent) {
		// This scroll view becomes the tab's content view; UserCenterView adds it to its container
		// as soon as onCreate returns inside createTab.
		contentView = new ScrollView(
				context
		);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		contentView.setLayoutParams(
				layoutParams
		);
		// The dimension is truncated to whole pixels and applied only to the top and bottom.
		int padding = (int) context.getResources().getDimension(
				R.dimen.setting_usercenter_content_padding
		);
		contentView.setPadding(
				0,
				padding,
				0,
				padding
		);
		LinearLayout container = new LinearLayout(
				context
		);
		container.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				)
		);
		container.setOrientation(
				LinearLayout.VERTICAL
		);

		// 初始化登录按钮
		loginButton = new PreferenceScreenItem(
				context,
				R.string.setting_login
		);
		loginButton.setOnClickListener(
				this
		);
		loginButton.setBackground(
				R.drawable.setting_listview_item
		);
		// Only the login item gets a divider, which separates it from the register item below it
		// on the shared list background.
		loginButton.showDivider();

		// 初始化注册按钮
		registerButton = new PreferenceScreenItem(
				context,
				R.string.setting_register
		);
		registerButton.setOnClickListener(
				this
		);
		registerButton.setBackground(
				R.drawable.setting_listview_item
		);
		LinearLayout buttonLayout = new LinearLayout(
				context
		);
		buttonLayout.setOrientation(
				LinearLayout.VERTICAL
		);
		buttonLayout.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				)
		);
		buttonLayout.setBackgroundDrawable(
				context.getResources().getDrawable(
						R.drawable.list_bg
				)
		);
		buttonLayout.addView(
				loginButton.getView()
		);
		buttonLayout.addView(
				registerButton.getView()
		);

		// 初始化介绍界面
		LinearLayout detailsView = (LinearLayout) LayoutInflater.from(
				context
		).inflate(
				R.layout.setting_user_center_details,
				null
		);

		container.addView(
				buttonLayout
		);
		container.addView(
				detailsView
		);
		contentView.addView(
				container
		);
		// The flag stops repeated onCreate calls on this instance from registering the receiver
		// twice.
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(
					"action_mmp"
			);
			context.registerReceiver(
					mmpReceiver,
					filter
			);
			receiverRegistered = true;
		}
	}

	@Override
	public final void onPause() {

	}

	@Override
	public final void onDestroy() {
		// Unregistering only when registered avoids the IllegalArgumentException that Android
		// throws for an unknown receiver.
		if (receiverRegistered) {
			context.unregisterReceiver(
					mmpReceiver
			);
		}
	}

	@Override
	public final void onWindowFocusChanged(final boolean b) {

	}

	@Override
	public final void onRequestPermissionsResult(int i, String[] strings, int[] ints) {

	}
}

/*
 * Lists the apps that have entries in the "record" permission group and opens an app's permission
 * guide when its row is tapped. onCreate builds one setting row per entry in the same order as the
 * permissions list, so a row position indexes that list directly. Taps closer together than
 * TIME_INTERVAL are dropped. An entry whose package is no longer installed is removed from the
 * manager with a toast instead of being launched. The back row finishes the activity.
 */
package com.iflytek.common.lib.permission;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.common.lib.permission.model.PermissionEntry;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.base.item.PreferenceScreenItem;
import com.iflytek.inputmethod.setting.base.item.SettingItem;
import com.iflytek.inputmethod.setting.base.item.SettingItemAdapter;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = PermissionListActivity.class
			.getSimpleName();

	private ListView permissionList;

	private RelativeLayout backLayout;

	private PermissionEntry selectedPermission;

	private PermissionManager permissionManager;

	private List<PermissionEntry> permissions;

	private SettingItemAdapter adapter;

	/** 点击间隔区 */
	private static final long TIME_INTERVAL = 500;

	/**
	 * Starting at -1 lets the first tap pass, because the current time minus -1 is far above
	 * TIME_INTERVAL.
	 */
	private long lastClickTime = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which Android enforces for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_list);
		permissionList = (ListView) findViewById(R.id.permission_software_list);
		backLayout = (RelativeLayout) findViewById(R.id.setting_more_them_back_re);

		permissionList.setOnItemClickListener(this);
		backLayout.setOnClickListener(this);
		ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();
		// PermissionManagerProvider.initialize must have run first, since getManager returns null
		// until then.
		permissionManager = PermissionManagerProvider.getManager();
		permissions = permissionManager.getPermissions("record");
		for (int i = 0; i < permissions.size(); i++) {
			SettingItem item = new PreferenceScreenItem(PermissionListActivity.this);
			item.setTitle(permissions.get(i).getApp().getAppName());
			item.setBackground(R.drawable.setting_tab_more_xpreference_bg);
			settingItems.add(item);
		}
		adapter = new SettingItemAdapter(settingItems);
		permissionList.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < TIME_INTERVAL) {
			// The time is updated even for a dropped tap, so a steady run of taps less than 500 ms
			// apart keeps being dropped.
			lastClickTime = currentTime;
			if (DebugLog.isDebugLogging()) {
				DebugLog.debug(TAG, "you click to fast...");
			}
			return;
		}
		lastClickTime = currentTime;
		// The position maps straight to an entry because the rows were built in permissions order.
		selectedPermission = permissions.get(position);
		if (selectedPermission != null) {
			if (!AppUtils.isPackageInstalled(this, selectedPermission.getApp()
					.getPackageName())) {
				Toast.makeText(this,
						String.format(getString(R.string.permission_software_uninstall),
								selectedPermission.getApp().getAppName()),
						Toast.LENGTH_LONG).show();
				// The entry is removed by package name, and the method returns without launching a
				// guide.
				permissionManager.removePermission(selectedPermission.getApp()
						.getPackageName());
				return;
			}
			PermissionGuideLauncher launcher = new PermissionGuideLauncher(
					this, selectedPermission);
			launcher.launch();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_more_them_back_re) {
			finish();
		}

	}
}

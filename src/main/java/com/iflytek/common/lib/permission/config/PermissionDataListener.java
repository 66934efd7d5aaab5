package com.iflytek.common.lib.permission.config;

import com.iflytek.common.lib.permission.model.PermissionApp;

import java.util.List;

/** Answers of the permission server: the security apps, then their guide configs. */
public interface PermissionDataListener
{
	void onAppCallback( int errorCode, List<PermissionApp> apps );

	void onConfigCallback( int errorCode, List<PermissionConfig> configs );
}

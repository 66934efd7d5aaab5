package com.iflytek.common.lib.permission.config;

import com.iflytek.common.lib.permission.model.PermissionGuide;
import com.iflytek.common.lib.permission.model.PermissionState;

import java.util.HashMap;

/** One app's guide config as the server sends it. */
public class PermissionConfig
{
	public String appId;
	public PermissionGuide[] guides;
	/** the raw "name:state;..." string */
	public String info;
	public HashMap<String, PermissionState> states;
}

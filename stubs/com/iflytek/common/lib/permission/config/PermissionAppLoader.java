// Stand-in for the permission server client (iflytek's security-app list and guide configs come from
// a server that can't be had): it answers, after the caller's current message, that the server lists no app
// and no config.
package com.iflytek.common.lib.permission.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.common.lib.permission.model.PermissionApp;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class PermissionAppLoader
{
	private static final AtomicLong NEXT_ID = new AtomicLong( 1 );

	public PermissionAppLoader( Context context, DeviceInfoProvider deviceInfoProvider, String permissionLevel )
	{
	}

	/** Asks for the security apps; the answer comes to the listener later. Returns the request id. */
	public long requestApps( final PermissionDataListener listener )
	{
		answer( () -> listener.onAppCallback( 0, new ArrayList<PermissionApp>() ) );
		return NEXT_ID.getAndIncrement();
	}

	public long requestConfigs( List<String> appIds, final PermissionDataListener listener )
	{
		answer( () -> listener.onConfigCallback( 0, new ArrayList<PermissionConfig>() ) );
		return NEXT_ID.getAndIncrement();
	}

	private static void answer( Runnable reply )
	{
		Looper looper = Looper.myLooper();
		if( looper != null )
		{
			new Handler( looper ).post( reply );
		}
		else
		{
			new Thread( reply, "PermissionAppLoader" ).start();
		}
	}
}

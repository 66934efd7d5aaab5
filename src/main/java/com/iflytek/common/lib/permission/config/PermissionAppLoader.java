package com.iflytek.common.lib.permission.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.common.lib.net.factory.TaskFactory;
import com.iflytek.common.lib.net.listener.HttpCallback;
import com.iflytek.common.lib.net.request.NetRequest;
import com.iflytek.common.lib.permission.model.PermissionApp;
import com.iflytek.common.lib.permission.model.PermissionEntry;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.remote.upload.UrlBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the security-apps list on the server (the base address; until the server's config gives one,
 * the setting flyime.catalogue.url). A request is the device's parameters (UrlBuilder) with the command
 * and the app ids, posted gzipped to the signed address; the gzipped JSON answer lists the apps, or the
 * guide configs of the ids asked. The listener hears it after the caller's current message.
 */
public class PermissionAppLoader
{
	private static final String ADDRESS_PROPERTY = "flyime.catalogue.url";
	/** The answer could not be read (the net library's bad-data code). */
	private static final int ERROR_BAD_DATA = 801703;
	private static final AtomicLong NEXT_ID = new AtomicLong( 1 );

	private final DeviceInfoProvider deviceInfoProvider;
	private final String baseUrl;

	public PermissionAppLoader( Context context, DeviceInfoProvider deviceInfoProvider, String baseUrl )
	{
		this.deviceInfoProvider = deviceInfoProvider;
		this.baseUrl = baseUrl;
	}

	/** Asks for the security apps; the answer comes to the listener later. Returns the request id. */
	public long requestApps( final PermissionDataListener listener )
	{
		return request( "permissionapp", null, listener );
	}

	public long requestConfigs( List<String> appIds, final PermissionDataListener listener )
	{
		return request( "permissionconfig", TextUtils.join( ",", appIds ), listener );
	}

	private long request( String cmd, String appIds, PermissionDataListener listener )
	{
		long id = NEXT_ID.getAndIncrement();
		String address = TextUtils.isEmpty( baseUrl ) ? System.getProperty( ADDRESS_PROPERTY ) : baseUrl;
		String device = UrlBuilder.buildRequestUrl( "", null, deviceInfoProvider );
		String form = (device == null ? "" : device.substring( 1 ) + "&") + "cmd=" + cmd
				+ (appIds == null ? "" : "&appids=" + URLEncoder.encode( appIds ));
		NetRequest request = TaskFactory.createTaskWithId( id, 0 );
		request.setCallback( new Reply( "permissionapp".equals( cmd ), listener ) );
		request.post( UrlBuilder.signUrl( address + "?" + form ), PermissionUtil.compress( form.getBytes() ) );
		return id;
	}

	/** Hands the server's answer, or its error, to the listener on the requesting thread's looper. */
	private static final class Reply implements HttpCallback
	{
		private final boolean apps;
		private final PermissionDataListener listener;
		private final Handler handler;

		Reply( boolean apps, PermissionDataListener listener )
		{
			this.apps = apps;
			this.listener = listener;
			Looper looper = Looper.myLooper();
			this.handler = new Handler( looper != null ? looper : Looper.getMainLooper() );
		}

		@Override
		public void onResponseStart( NetRequest request )
		{
		}

		@Override
		public void onResult( byte[] data, NetRequest request )
		{
			List<PermissionApp> appList = new ArrayList<PermissionApp>();
			List<PermissionConfig> configs = new ArrayList<PermissionConfig>();
			int errorCode = 0;
			try
			{
				JSONObject json = new JSONObject( new String( PermissionUtil.decompress( data ), "utf-8" ) );
				JSONArray items = json.getJSONArray( apps ? "apps" : "configs" );
				for( int i = 0; i < items.length(); i++ )
				{
					JSONObject item = items.getJSONObject( i );
					if( apps )
					{
						PermissionApp app = new PermissionApp();
						app.setAppId( item.optString( "appid" ) );
						app.setAppName( item.optString( "appname" ) );
						app.setPackageName( item.optString( "pkgname" ) );
						app.setPackageVersion( item.optString( "version" ) );
						app.setAppPriority( item.optInt( "priority" ) );
						appList.add( app );
					}
					else
					{
						// the guides and states are read as the stored records are
						PermissionInfo record = new PermissionInfo();
						record.setAppId( item.optString( "appid" ) );
						record.setInfo( item.toString() );
						PermissionEntry entry = PermissionUtil.toPermissionBundle( record );
						if( entry != null )
						{
							PermissionConfig config = new PermissionConfig();
							config.appId = record.getAppId();
							config.guides = entry.getGuides();
							config.info = entry.getInfo().getInfoCache();
							config.states = entry.getInfo().getPermissionStates();
							configs.add( config );
						}
					}
				}
			}
			catch( Exception e )
			{
				errorCode = ERROR_BAD_DATA;
			}
			deliver( errorCode, errorCode == 0 ? appList : null, errorCode == 0 ? configs : null );
		}

		@Override
		public void onError( int errorCode, String message, NetRequest request )
		{
			deliver( errorCode, null, null );
		}

		@Override
		public void onRequestEnd( NetRequest request )
		{
		}

		private void deliver( final int errorCode, final List<PermissionApp> appList, final List<PermissionConfig> configs )
		{
			handler.post( new Runnable()
			{
				@Override
				public void run()
				{
					if( apps )
					{
						listener.onAppCallback( errorCode, appList );
					}
					else
					{
						listener.onConfigCallback( errorCode, configs );
					}
				}
			} );
		}
	}
}

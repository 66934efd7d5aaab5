package com.iflytek.viafly.mmp;

import com.iflytek.mmp.components.database.SharedPreferencesComponents;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/** Values pages hand each other while the web container is open; cleared when a page is opened. */
public class MmpExternalStorage implements SharedPreferencesComponents.ExternalSharedPreferences
{
	private static final ConcurrentHashMap<String, String> RESULTS = new ConcurrentHashMap<String, String>();

	public static void clearResult()
	{
		RESULTS.clear();
	}

	/** The values the open page left, as MmpActivity hands them on when it closes. */
	public static HashMap<String, String> getResult()
	{
		return new HashMap<String, String>( RESULTS );
	}

	@Override
	public String getString( String name, String defaultValue )
	{
		String value = RESULTS.get( name );
		return value != null ? value : defaultValue;
	}

	@Override
	public void putString( String name, String value )
	{
		if( value == null )
		{
			RESULTS.remove( name );
		}
		else
		{
			RESULTS.put( name, value );
		}
	}
}

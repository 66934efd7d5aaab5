package com.iflytek.common.lib.permission.config;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.lib.permission.model.PermissionEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/** The permission entries in memory, keyed by package key and backed by PermissionDatabase. */
public final class PermissionRecordCache
{
	/** handleAppChange: the package was removed */
	static final int ACTION_REMOVED = 2;

	private final PermissionDatabase database;
	private final LinkedHashMap<String, PermissionEntry> entries = new LinkedHashMap<String, PermissionEntry>();

	public PermissionRecordCache( Context context )
	{
		database = new PermissionDatabase( context );
	}

	/** Reads the stored entries (the bundled database is copied in first). */
	public synchronized void load()
	{
		database.prepareDatabase();
		List<?> records = database.queryAll();
		if( records == null )
		{
			return;
		}
		for( Object record : records )
		{
			PermissionEntry entry = PermissionUtil.toPermissionBundle( (PermissionInfo) record );
			if( PermissionUtil.isValid( entry ) )
			{
				entries.put( entry.getPackageKey(), entry );
			}
		}
	}

	/** The entries whose config names this permission (e.g. "record"); null when none does. */
	public synchronized List<PermissionEntry> getPermissions( String permission )
	{
		List<PermissionEntry> result = new ArrayList<PermissionEntry>();
		for( PermissionEntry entry : entries.values() )
		{
			if( entry.getInfo() != null && entry.getInfo().getPermissionStates() != null
					&& entry.getInfo().getPermissionStates().containsKey( permission ) )
			{
				result.add( entry );
			}
		}
		return result.isEmpty() ? null : result;
	}

	public synchronized void add( PermissionEntry entry )
	{
		if( !PermissionUtil.isValid( entry ) )
		{
			return;
		}
		entries.put( entry.getPackageKey(), entry );
		PermissionInfo record = PermissionUtil.toRecord( entry );
		if( database.updatePermission( record ) <= 0 )
		{
			database.insertPermission( record );
		}
	}

	public synchronized List<PermissionEntry> getAll()
	{
		return new ArrayList<PermissionEntry>( entries.values() );
	}

	/** Drops the entries of a removed package. */
	public synchronized void handleAppChange( int action, String packageName )
	{
		if( action != ACTION_REMOVED || TextUtils.isEmpty( packageName ) )
		{
			return;
		}
		Iterator<PermissionEntry> it = entries.values().iterator();
		while( it.hasNext() )
		{
			PermissionEntry entry = it.next();
			if( entry.getApp() != null && packageName.equals( entry.getApp().getPackageName() ) )
			{
				it.remove();
			}
		}
	}
}

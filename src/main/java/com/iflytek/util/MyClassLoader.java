package com.iflytek.util;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/** Loads a class from an apk file (the web container's external components). */
public final class MyClassLoader
{
	/** The class, or null when the apk is missing or does not hold it. */
	public static Class<?> load( Context context, String apkPath, String className )
	{
		if( !new File( apkPath ).isFile() )
		{
			return null;
		}
		try
		{
			DexClassLoader loader = new DexClassLoader( apkPath, context.getDir( "dex", Context.MODE_PRIVATE ).getAbsolutePath(),
					null, context.getClassLoader() );
			return loader.loadClass( className );
		}
		catch( ClassNotFoundException | RuntimeException e )
		{
			return null;
		}
	}
}

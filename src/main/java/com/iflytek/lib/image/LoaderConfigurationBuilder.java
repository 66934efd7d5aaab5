package com.iflytek.lib.image;

import android.content.Context;

import java.util.concurrent.Executor;

public class LoaderConfigurationBuilder
{
	private final Context context;
	private DiskCache diskCache;
	private MemoryCache memoryCache;
	private Executor taskExecutor;
	private Executor cachedTaskExecutor;
	private DisplayOptions defaultOptions;

	public LoaderConfigurationBuilder( Context context )
	{
		this.context = context;
	}

	public LoaderConfigurationBuilder diskCache( DiskCache cache )
	{
		diskCache = cache;
		return this;
	}

	public LoaderConfigurationBuilder memoryCache( MemoryCache cache )
	{
		memoryCache = cache;
		return this;
	}

	public LoaderConfigurationBuilder taskExecutor( Executor executor )
	{
		taskExecutor = executor;
		return this;
	}

	public LoaderConfigurationBuilder cachedTaskExecutor( Executor executor )
	{
		cachedTaskExecutor = executor;
		return this;
	}

	public LoaderConfigurationBuilder defaultDisplayOptions( DisplayOptions options )
	{
		defaultOptions = options;
		return this;
	}

	public LoaderConfiguration build()
	{
		return new LoaderConfiguration( context, diskCache, memoryCache, taskExecutor, cachedTaskExecutor, defaultOptions );
	}
}

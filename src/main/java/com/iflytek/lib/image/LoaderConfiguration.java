package com.iflytek.lib.image;

import android.content.Context;

import java.util.concurrent.Executor;

public class LoaderConfiguration
{
	final Context context;
	final DiskCache diskCache;
	final MemoryCache memoryCache;
	final Executor taskExecutor;
	final Executor cachedTaskExecutor;
	final DisplayOptions defaultOptions;

	LoaderConfiguration( Context context, DiskCache diskCache, MemoryCache memoryCache, Executor taskExecutor,
			Executor cachedTaskExecutor, DisplayOptions defaultOptions )
	{
		this.context = context;
		this.diskCache = diskCache;
		this.memoryCache = memoryCache;
		this.taskExecutor = taskExecutor;
		this.cachedTaskExecutor = cachedTaskExecutor;
		this.defaultOptions = defaultOptions != null ? defaultOptions : new DisplayOptions( false, false );
	}
}

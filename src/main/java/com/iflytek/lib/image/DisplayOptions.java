package com.iflytek.lib.image;

public class DisplayOptions
{
	final boolean cacheInMemory;
	final boolean cacheOnDisk;

	DisplayOptions( boolean cacheInMemory, boolean cacheOnDisk )
	{
		this.cacheInMemory = cacheInMemory;
		this.cacheOnDisk = cacheOnDisk;
	}
}

package com.iflytek.lib.image;

public class DisplayOptionsBuilder
{
	private boolean cacheInMemory;
	private boolean cacheOnDisk;

	public DisplayOptionsBuilder cacheInMemory()
	{
		cacheInMemory = true;
		return this;
	}

	public DisplayOptionsBuilder cacheOnDisk()
	{
		cacheOnDisk = true;
		return this;
	}

	public DisplayOptions build()
	{
		return new DisplayOptions( cacheInMemory, cacheOnDisk );
	}
}

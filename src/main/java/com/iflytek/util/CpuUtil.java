package com.iflytek.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** CPU facts for the web container's device-info component. */
public class CpuUtil
{
	private static final Pattern CPU_DIR = Pattern.compile( "cpu[0-9]+" );

	/** Number of CPU cores listed under /sys/devices/system/cpu, else the processors the VM sees. */
	public int getCoreCount()
	{
		File[] cpus = new File( "/sys/devices/system/cpu/" ).listFiles( new FileFilter()
		{
			@Override
			public boolean accept( File f )
			{
				return CPU_DIR.matcher( f.getName() ).matches();
			}
		} );
		return cpus != null && cpus.length > 0 ? cpus.length : Runtime.getRuntime().availableProcessors();
	}
}

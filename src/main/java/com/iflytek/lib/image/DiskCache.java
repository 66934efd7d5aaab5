package com.iflytek.lib.image;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/** Image files in one folder, trimmed (oldest first) to a byte and a file-count limit. */
public class DiskCache
{
	private static final FileFilter IMAGE_FILES = new FileFilter()
	{
		@Override
		public boolean accept( File f )
		{
			return f.isFile() && !f.getName().startsWith( "." );
		}
	};

	private final File dir;
	private final File reserveDir;
	private final FileNameGenerator names;
	private final long maxBytes;
	private final int maxCount;

	public DiskCache( File dir, File reserveDir, FileNameGenerator names, long maxBytes, int maxCount ) throws IOException
	{
		if( !dir.isDirectory() && !dir.mkdirs() && (reserveDir == null || !(reserveDir.isDirectory() || reserveDir.mkdirs())) )
		{
			throw new IOException( "cannot create cache dir " + dir );
		}
		this.dir = dir.isDirectory() ? dir : reserveDir;
		this.reserveDir = reserveDir;
		this.names = names;
		this.maxBytes = maxBytes;
		this.maxCount = maxCount;
	}

	/** The cached file of this URI, or null. */
	public File get( String uri )
	{
		File file = new File( dir, names.generate( uri ) );
		return file.isFile() ? file : null;
	}

	public synchronized File save( String uri, InputStream in ) throws IOException
	{
		File file = new File( dir, names.generate( uri ) );
		File tmp = new File( dir, file.getName() + ".tmp" );
		try( OutputStream out = new FileOutputStream( tmp ) )
		{
			byte[] buffer = new byte[8192];
			int n;
			while( (n = in.read( buffer )) != -1 )
			{
				out.write( buffer, 0, n );
			}
		}
		if( !tmp.renameTo( file ) )
		{
			tmp.delete();
			throw new IOException( "cannot store " + file );
		}
		trim();
		return file;
	}

	private void trim()
	{
		File[] files = dir.listFiles( IMAGE_FILES );
		if( files == null )
		{
			return;
		}
		Arrays.sort( files, new Comparator<File>()
		{
			@Override
			public int compare( File a, File b )
			{
				return Long.compare( a.lastModified(), b.lastModified() );
			}
		} );
		long total = 0;
		for( File f : files )
		{
			total += f.length();
		}
		for( int i = 0, count = files.length; i < files.length && (total > maxBytes || count > maxCount); i++, count-- )
		{
			total -= files[i].length();
			files[i].delete();
		}
	}

	public synchronized void clear()
	{
		File[] files = dir.listFiles( IMAGE_FILES );
		if( files != null )
		{
			for( File f : files )
			{
				f.delete();
			}
		}
	}
}

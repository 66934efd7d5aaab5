package com.iflytek.lib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.iflytek.common.lib.net.request.StreamListener;
import com.iflytek.common.lib.net.task.InMemoryDownloadTask;
import com.iflytek.lib.image.listener.ImageLoadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads images from http(s) URLs (through the disk cache), local paths, file://, assets:// and
 * zip://&lt;zip&gt;!&lt;entry&gt;[|&lt;entry&gt;...] URIs, keeps them in the memory cache and hands them to the
 * main thread.
 */
public final class ImageLoaderEngine
{
	public static final String SCHEME_FILE = "file://";
	public static final String SCHEME_ZIP = "zip://";
	public static final String SCHEME_ASSETS = "assets://";

	private static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();

	private final Handler mainHandler = new Handler( Looper.getMainLooper() );
	private final Object pauseLock = new Object();
	private volatile boolean paused;
	/** the URI each view is to show last, so a late answer for an older URI is dropped */
	private final Map<ImageView, String> viewUris = new WeakHashMap<ImageView, String>();
	private LoaderConfiguration config;

	public static ImageLoaderEngine getInstance()
	{
		return INSTANCE;
	}

	public synchronized void init( LoaderConfiguration configuration )
	{
		config = configuration;
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		synchronized( pauseLock )
		{
			paused = false;
			pauseLock.notifyAll();
		}
	}

	public void loadImage( final String uri, final boolean forceReload, final ImageLoadListener listener )
	{
		load( uri, forceReload, null, listener, null );
	}

	public void displayImage( final String uri, final ImageView view, DisplayOptions options )
	{
		synchronized( viewUris )
		{
			viewUris.put( view, uri );
		}
		load( uri, false, options, null, view );
	}

	public void clearCache()
	{
		if( config.memoryCache != null )
		{
			config.memoryCache.clear();
		}
		if( config.diskCache != null )
		{
			config.diskCache.clear();
		}
	}

	private void load( final String uri, final boolean forceReload, DisplayOptions displayOptions,
			final ImageLoadListener listener, final ImageView view )
	{
		final DisplayOptions options = displayOptions != null ? displayOptions : config.defaultOptions;
		Bitmap cached = uri == null || forceReload || config.memoryCache == null ? null : config.memoryCache.get( uri );
		if( cached != null )
		{
			deliver( uri, cached, null, listener, view );
			return;
		}
		boolean remote = isRemote( uri );
		Runnable task = new Runnable()
		{
			@Override
			public void run()
			{
				waitIfPaused();
				String[] path = new String[1];
				Bitmap bitmap = null;
				try
				{
					bitmap = decode( uri, forceReload, options, path );
				}
				catch( IOException | RuntimeException e )
				{
					bitmap = null;
				}
				if( bitmap != null && options.cacheInMemory && config.memoryCache != null )
				{
					config.memoryCache.put( uri, bitmap );
				}
				deliver( uri, bitmap, path[0], listener, view );
			}
		};
		if( remote && config.taskExecutor != null )
		{
			config.taskExecutor.execute( task );
		}
		else if( config.cachedTaskExecutor != null )
		{
			config.cachedTaskExecutor.execute( task );
		}
		else
		{
			new Thread( task, "ImageLoader" ).start();
		}
	}

	private static boolean isRemote( String uri )
	{
		return uri != null && (uri.startsWith( "http://" ) || uri.startsWith( "https://" ));
	}

	private void waitIfPaused()
	{
		synchronized( pauseLock )
		{
			while( paused )
			{
				try
				{
					pauseLock.wait();
				}
				catch( InterruptedException e )
				{
					return;
				}
			}
		}
	}

	private Bitmap decode( String uri, boolean forceReload, DisplayOptions options, String[] pathOut ) throws IOException
	{
		if( uri == null )
		{
			return null;
		}
		if( isRemote( uri ) )
		{
			final DiskCache disk = options.cacheOnDisk ? config.diskCache : null;
			File file = disk == null || forceReload ? null : disk.get( uri );
			if( file == null )
			{
				final Object[] result = new Object[1];
				new InMemoryDownloadTask().load( uri, new StreamListener()
				{
					@Override
					public void onStream( InputStream is, long length )
					{
						try
						{
							result[0] = disk != null ? disk.save( uri, is ) : BitmapFactory.decodeStream( is );
						}
						catch( IOException e )
						{
							result[0] = null;
						}
					}
				} );
				if( !(result[0] instanceof File) )
				{
					return (Bitmap) result[0];
				}
				file = (File) result[0];
			}
			pathOut[0] = file.getAbsolutePath();
			return BitmapFactory.decodeFile( pathOut[0] );
		}
		if( uri.startsWith( SCHEME_ASSETS ) )
		{
			try( InputStream in = config.context.getAssets().open( uri.substring( SCHEME_ASSETS.length() ) ) )
			{
				return BitmapFactory.decodeStream( in );
			}
		}
		if( uri.startsWith( SCHEME_ZIP ) )
		{
			int bang = uri.indexOf( '!' );
			if( bang < 0 )
			{
				return null;
			}
			try( ZipFile zip = new ZipFile( uri.substring( SCHEME_ZIP.length(), bang ) ) )
			{
				for( String name : uri.substring( bang + 1 ).split( "\\|" ) )
				{
					ZipEntry entry = zip.getEntry( name );
					if( entry != null )
					{
						try( InputStream in = zip.getInputStream( entry ) )
						{
							return BitmapFactory.decodeStream( in );
						}
					}
				}
			}
			return null;
		}
		String path = uri.startsWith( SCHEME_FILE ) ? uri.substring( SCHEME_FILE.length() ) : uri;
		pathOut[0] = path;
		return BitmapFactory.decodeFile( path );
	}

	private void deliver( final String uri, final Bitmap bitmap, final String path, final ImageLoadListener listener,
			final ImageView view )
	{
		mainHandler.post( new Runnable()
		{
			@Override
			public void run()
			{
				if( view != null && bitmap != null )
				{
					synchronized( viewUris )
					{
						if( uri.equals( viewUris.get( view ) ) )
						{
							view.setImageBitmap( bitmap );
						}
					}
				}
				if( listener != null )
				{
					listener.onImageLoaded( uri, bitmap, path );
				}
			}
		} );
	}
}

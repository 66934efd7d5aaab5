/*
 * Downloads a URL to a file on external storage, resuming from an existing partial file when one
 * is given. start resolves a target directory and resume offset, then queues a DownloadRequest
 * whose headers read downloadedBytes. The transfer layer calls onStart with the response headers
 * to choose a file name, check free space and open a .tmp file in append mode, then calls onData
 * for each chunk. DownloadCompleteCallback calls finishDownload to rename the .tmp file to its
 * final name, and DownloadErrorCallback calls reportError. shutdown sets cancelled, which onStart
 * and writeChunk check between steps and which silences listener calls.
 */
package com.iflytek.common.lib.net.task;

import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.iflytek.common.lib.download.task.Downloader;
import com.iflytek.common.lib.net.http.RequestQueue;
import com.iflytek.common.lib.net.http.ResponseDataHandler;
import com.iflytek.common.lib.net.http.toolbox.HttpRequest;
import com.iflytek.common.lib.net.listener.DownloadListener;
import com.iflytek.common.lib.net.request.NetDownload;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * HTTP下载封装类，可通过此类启动下载任务
 */

public final class DownloadTask implements Downloader, com.iflytek.common.lib.download.request.DownloadRequest, ResponseDataHandler
{
	/**
	 * Captures only a quoted file name: attachment; filename="a.apk" yields a.apk, and an unquoted
	 * name does not match.
	 */
	private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

	private int taskType;
	
	/**
	 * Holds the task id passed to the constructor; the no-argument constructors use the current
	 * time.
	 */
	private long createdTime;
	
	/**
	 * Set by resolveLocalPath; onStart builds the file name inside it and creates it if missing.
	 */
	private String directory; // 系统里文件存放的目录
	
	private String extension; // 文件的扩展名
	
	private FileOutputStream outputStream;
	
	/** 当前文件长度 */
	long downloadedBytes;
	
	/**
	 * Total length from the response, used for the space check and for percentage progress.
	 */
	private long contentLength; // from request
	
	// 已经上抱出去的字节数
	private long lastReportedBytes;
	
	/**
	 * One percent of contentLength; progress is reported only after at least this many new bytes.
	 */
	private long progressStep;
	
	// 上次抛出的时间点
	private long lastProgressTime;
	
	// 线程队列

	private RequestQueue taskQueue;
	
	// 监听器
	private DownloadListener listener;
	
	/**
	 * File receiving the bytes: an existing partial file when resuming, otherwise chosen in
	 * onStart with a .tmp suffix; closeOutput clears it.
	 */
	private String tempPath;
	
	//true:使用用户指定目录路径为保存文件目录
	private boolean useFinalPath;
	
	// 用户指定的保存文件路径
	private String finalPath;
	
	private boolean cancelled;

	private String errorMessage;
	
	/** 当前请求 */
	private HttpRequest request;
	
	public DownloadTask()
	{
		this( System.currentTimeMillis(), 0 );
	}

	public DownloadTask( byte p_unused )
	{
		this( System.currentTimeMillis(), 0 );
	}

	public DownloadTask( long p_taskId, int p_taskType )
	{
		super();
		this.createdTime = p_taskId;
		this.taskType = p_taskType;
		// One queue per task, reused by every start call.
		this.taskQueue = new RequestQueue();
	}

	@Override
	public void setListener( DownloadListener p_listener )
	{
		listener = p_listener;
	}
	
	@Override
	public void start( String url,
			String p_currentDirPath,
			String p_specifyFilePath,
			boolean p_useFinalPath,
			String eTag )
	{

		if( DebugLog.isDebugLogging() )
		{
            DebugLog.debug( "HttpDownload",
                    "currentPath : " + p_currentDirPath + ", specifiedPath : " + p_specifyFilePath
                            + ", url : " + url );
		}

		// Stays -1 when neither path resolves.
		long downloadedBytes = -1;
		errorMessage = null;
		
		// 检查SD卡是否存在
		if( !StorageUtils.isExternalStorageMounted() )
		{
			reportError( 801801, null );
			return;
		}
		
		// 在存储卡里查看. 再按路径查看, 顺便寻找可以做为下载目录的目录
		tempPath = null; // 清除已保存的文件路径

		// The current path is tried first and may resume from an existing file; the specified path
		// is consulted only if that fails and never resumes. Both returning -1 means there is no
		// usable location.
		if( (downloadedBytes = resolveLocalPath(p_currentDirPath, false)) < 0
				&& (downloadedBytes = resolveLocalPath(p_specifyFilePath, true)) < 0 )
		{
			reportError( 801816, null );
			return;
		}

		useFinalPath = p_useFinalPath;
		// Kept even when useFinalPath is false; finishDownload uses it only when the flag is set
		// and it is non-null.
		finalPath = p_specifyFilePath;
		
		// Stored before queuing because DownloadRequest reads it for the Range header and the
		// start offset.
		this.downloadedBytes = downloadedBytes;
		this.request = new DownloadRequest( this, url, new DownloadCompleteCallback( this ), new DownloadErrorCallback( this ),
				eTag );
		request.setResponseHandler(this);
		
		/* 加入到线程队列 */
		taskQueue.add( request, true, false );
	}
	
	/**
	 * try to transform string path into directory path and see its length if the file already
	 * exists.
	 * 路径解析：是文件还是路径，文件存在的话，是否已下载过
	 * 
	 * @param path
	 * @param isSpecifyFile
	 * @return length of the existing file to resume, 0 if a directory was found, -1 otherwise
	 */
	private long resolveLocalPath( String path, boolean isSpecifyFile )
	{
		if( !TextUtils.isEmpty( path ) )
		{
			File file = new File( path );
			if( file.exists() )
			{
				if( file.isDirectory() )
				{
					directory = path;
				}
				else
				{
					// For a file, its parent becomes the directory; only a non-specified file is
					// resumed, with its length as the offset.
					directory = file.getParentFile().getAbsolutePath();
					// 如果不是用户指定，则允许续传
					if( !isSpecifyFile )
					{
						tempPath = path;
						return file.length();
					}
				}
				return 0;
			}
			else if( isSpecifyFile )
			{ // the user-specified path doesn't exist, save file to directory where it points to.
				// A missing specified path is treated as a file path: "/sdcard/a/b.apk" gives
				// directory "/sdcard/a", while "/sdcard/a/" with a trailing separator is used
				// whole.
				int pos = -1;
				if( !path.endsWith( File.separator )
						&& (pos = path.lastIndexOf( File.separator )) >= 0
						&& pos < path.length() )
				{
					directory = path.substring( 0, path.lastIndexOf( File.separator ) );
				}
				else
				{
					directory = path;
				}
				return 0;
			}
		}
		// Reached for an empty path or a missing non-specified path.
		return -1;
	}

	/* Shutdown this task */
    @Override
    public synchronized void shutdown()
	{
		// Set before cancelling the request so callbacks already running see it; nothing in this
		// class clears it afterward.
		this.cancelled = true;
		if( request != null )
		{
			request.cancel();
		}
	}
	
    @Override
	public long getCreateTime()
	{
		return createdTime;
	}

	/**
	 * Extracts the file name from a Content-Disposition header value.
	 */
    private static String extractFileName( String contentDisposition )
	{
		try
		{
			java.util.regex.Matcher m = CONTENT_DISPOSITION_PATTERN.matcher( contentDisposition );
			if( m.find() )
			{
				return m.group( 1 );
			}
		}
		catch( IllegalStateException ex )
		{
			// This function is defined as returning null when it can't parse the header
		}
		return null;
	}
	
	/* 预猜测下载文件的类型和种类 */
    private static String guessExtension( String contentType, boolean forceExtension )
	{
		// Maps the MIME type through MimeTypeMap, so "application/pdf" gives ".pdf"; failing that,
		// "text/html" gives ".html", other text types ".txt" and anything else ".bin", the last
		// two only when forceExtension is set, otherwise null.
		String extension = null;
		if( contentType != null )
		{
			extension = MimeTypeMap.getSingleton().getExtensionFromMimeType( contentType );
			if( extension != null )
			{
				extension = "." + extension;
			}
		}
		if( extension == null )
		{
			if( contentType != null && contentType.toLowerCase( Locale.ENGLISH ).startsWith( "text/" ) )
			{
				if( contentType.equalsIgnoreCase( "text/html" ) )
				{
					extension = ".html";
				}
				else if( forceExtension )
				{
					extension = ".txt";
				}
			}
			else if( forceExtension )
			{
				extension = ".bin";
			}
		}
		return extension;
	}
	
	/**
	 * Closes the stream, ignoring close failures, and clears tempPath.
	 */
	private void closeOutput()
	{

		if( outputStream != null )
		{
			try
			{
				outputStream.close();
			}
			catch( IOException e )
			{
			}
			outputStream = null;
		}
		tempPath = null;
	}
	
	/**
	 * Called with the response headers before any data; returns 0 to proceed, -2 when cancelled,
	 * or an error code. The name comes from Content-Disposition, else the redirected URL, else the
	 * request URL, else "downloadfile".
	 */
	@Override
	public int onStart( long contentLength,
			String contentType,
			String url,
			String contentDegest,
			String contentDisposition,
			String redirectedUrl )
	{
		// 检查是否已经退出
		if( cancelled )
		{
			return -2;
		}

		// directory is set only by resolveLocalPath during start.
		if( directory == null )
		{
			return 801816;
		}
		String path = directory;

		String filename = null;
		String extension = null;

		// Extract file name from content disposition header field
		if( contentDisposition != null )
		{
			filename = extractFileName( contentDisposition );
			if( filename != null )
			{
				// Any directory part in the header's name is dropped.
				int index = filename.lastIndexOf( '/' ) + 1;
				if( index > 0 )
				{
					filename = filename.substring( index );
				}
			}
		}

		if( filename == null && redirectedUrl != null )
		{
			// Try to get the file name from the final URL
			String fileName = Uri.decode( redirectedUrl );
			if( fileName != null && !fileName.endsWith( "/" ) && fileName.indexOf( '?' ) < 0 )
			{
				filename = fileName;
				int index = fileName.lastIndexOf( '/' ) + 1;
				if( index > 0 )
				{
					filename = fileName.substring( index );
				}
			}
		}
		if( filename == null )
		{
			// Try to get the file name from the request URL
			String fileName = Uri.decode( url );
			if( fileName != null && !fileName.endsWith( "/" ) && fileName.indexOf( '?' ) < 0 )
			{
				int index = fileName.lastIndexOf( '/' ) + 1;
				if( index > 0 )
				{
					filename = fileName.substring( index );
				}
			}
		}
		if( filename == null )
		{
			filename = "downloadfile";
		}
		// Runs of characters other than letters, digits, dot, dash and underscore become one
		// underscore: "my file(1).apk" becomes "my_file_1_.apk".
		filename = filename.replaceAll( "[^a-zA-Z0-9\\.\\-_]+", "_" );

		String[] files = null;
		if( filename != null )
		{
			int index = filename.lastIndexOf( '.' );
			if( index < 0 )
			{
				// No extension, try to guess one
				String guessed = guessExtension( contentType, true );
				if( guessed != null )
				{
					extension = guessed;
				}
			}
			else
			{
				// Extension present, make sure it matches the content-type
				String oldMime = null;
				if( contentType != null )
				{
					String substr = filename.substring( filename.lastIndexOf( '.' ) + 1 );
					oldMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension( substr );

					// An existing extension is kept unless its MIME type differs from the
					// response's and a non-forced guess exists, so "x.dat" served as
					// "application/pdf" becomes base "x" with ".pdf".
					if( oldMime == null || !oldMime.equalsIgnoreCase( contentType ) )
					{
						String guessed = guessExtension( contentType, false );
						if( guessed != null )
						{
							extension = guessed;
						}
					}
				}
				if( extension == null )
				{
					extension = filename.substring( index );
				}
				// The extension is removed from the name and kept separately for finishDownload.
				filename = filename.substring( 0, index );
			}

			if( path != null && !path.endsWith(File.separator) )
			{
				path = path + File.separator;
			}
			if( path != null )
			{
				filename = path + filename;
			}
			// The base name, the extension and ".tmp" go to FileHelper.uniquePath, whose result
			// becomes the base path.
			filename = FileHelper.uniquePath( filename, extension, ".tmp" );

			files = new String[]
			{ filename, extension };
		}

		if( files == null )
		{
			return 801816;
		}

		// A resumed download keeps its existing file; otherwise the name gets .tmp, which
		// finishDownload later strips.
		if( tempPath == null )
		{
			tempPath = files[0];
			if( tempPath == null )
			{
				errorMessage = "file name is null";
				return 801816;
			}
			else
			{
				tempPath = tempPath + ".tmp";
			}
		}
		this.extension = files[1];

		if( DebugLog.isDebugLogging() )
		{
            DebugLog.debug( "HttpDownload", "onStart, bytesRead : " + downloadedBytes + ", length : " + contentLength );
            DebugLog.debug( "HttpDownload", "onStart, filename : " + tempPath + ", extension : " + this.extension );
		}

		long availableSpace = StorageUtils.getAvailableStorageSize( Environment
				.getExternalStorageDirectory().getAbsolutePath() );
		// Only the missing bytes must fit: with 10 MB of content and 4 MB on disk, 6 MB of free
		// space is needed.
		if( availableSpace < contentLength - downloadedBytes )
		{
			errorMessage = "availableSpace is " + availableSpace + ", while left size is "
					+ (contentLength - downloadedBytes);
			return 801802;
		}
		else
		{
			File file = new File( directory );
			if( !file.exists() )
			{
				// Creates the directory before the file inside it is opened.
				file.mkdirs();
			}

			// 检查是否已经退出
			if( cancelled )
			{
				return -2;
			}
		}

		try
		{
			/* 文件大小信息 */
			this.contentLength = contentLength;

			// With 1,000,000 bytes the step is 10,000, so progress is sent about once per percent.
			this.progressStep = this.contentLength / 100;

			this.lastProgressTime = SystemClock.elapsedRealtime();
			lastReportedBytes = 0;
			// Append mode keeps the bytes of a resumed file and writes the new ones after them.
			outputStream = new FileOutputStream( tempPath, true );
			if( cancelled )
			{
				return -2;
			}
			if( listener != null )
			{
				listener.onStart( contentLength, contentType, tempPath, contentDegest, this );
			}
		}
		catch( FileNotFoundException e )
		{
			if( DebugLog.isDebugLogging() )
			{
				DebugLog.error( "HttpDownload", "onStart, create file error", e );
			}
			errorMessage = e.getMessage();
			return 801803;
		}
		return 0;
	}

	/**
	 * Appends one chunk to the open file and reports progress; returns 0, -2 after cancel, or an
	 * error code, which onData hands back to the transfer layer.
	 */
	private int writeChunk( byte[] data, int len )
	{
		// 检查是否已经退出
		if( cancelled )
		{
			return -2;
		}
		
		// The stream exists only after a successful onStart.
		if( outputStream == null )
		{
			return 801815;
		}

		try
		{
			outputStream.write( data, 0, len );
			// Checked after both the write and the flush, so a cancel during slow IO stops before
			// the chunk is counted.
			if( cancelled )
			{
				return -2;
			}
			outputStream.flush();
			if( cancelled )
			{
				return -2;
			}

			downloadedBytes += len;

			if( listener != null )
			{
				// make sure we have enough data for step
				if( downloadedBytes - lastReportedBytes >= progressStep )
				{
					// throttle the time, if it's very close to last callback time, don't report now
					long cur = SystemClock.elapsedRealtime();
					// Besides the byte step, reports are at least 40 ms apart; 250,000 of
					// 1,000,000 bytes gives progress 25.
					if( cur - lastProgressTime >= 40 )
					{

						int progress = (int) ((downloadedBytes * 100) / contentLength);
						listener.onProgress( downloadedBytes, progress, this );
						lastReportedBytes = downloadedBytes;
						lastProgressTime = cur;
					}
				}
			}
		}
		catch( IOException e )
		{
			int errorCode;
			// An IO failure is classed by whether external storage is still mounted.
			if( StorageUtils.isExternalStorageMounted() )
			{
				errorCode = 801802;
			}
			else
			{
				errorCode = 801801;
			}
			errorMessage = e.getMessage();
			return errorCode;
		}

		return 0;
	}

	/**
	 * Moves the finished .tmp file to its final name: the user path when useFinalPath is set, else
	 * tempPath with its last suffix replaced by extension, so dir/app.tmp with ".apk" becomes
	 * dir/app.apk. Any existing file at the target is deleted first, and closeOutput runs last,
	 * after the listener hears the result.
	 */
	public void finishDownload()
	{
		// 改名
		final String desFullPath;

		if( useFinalPath && finalPath != null )
		{
			desFullPath = finalPath;
		}
		else
		{
			desFullPath = tempPath.substring( 0, tempPath.lastIndexOf( '.' ) ).concat( extension ); // 去掉后缀名
		}

		File temp = new File( desFullPath );
		if(temp.exists())
		{
			temp.delete();
		}
		new File(tempPath).renameTo(temp);
		if( !cancelled && listener != null )
		{
			listener.onFinish( desFullPath, this );
		}
		closeOutput();
	}

	/**
	 * Notifies the listener unless cancelled, then always closes the stream; the partial file
	 * stays on disk.
	 */
	public void reportError( int errorCode, String errorMessage )
	{
		// 执行回调
		if( !cancelled && listener != null )
		{
			listener.onError( errorCode, errorMessage, this );
		}
		closeOutput();
	}

	@Override
	public int getTaskType()
	{
		return taskType;
	}

	/**
	 * Data chunks from the transfer layer go straight to writeChunk.
	 */
	@Override
	public int onData( byte[] p_buffer, int p_len )
	{
		return writeChunk( p_buffer, p_len );
	}

}

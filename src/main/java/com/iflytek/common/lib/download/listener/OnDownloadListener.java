package com.iflytek.common.lib.download.listener;

import com.iflytek.common.lib.download.task.Downloader;
import com.iflytek.common.lib.net.listener.DownloadListener;
import com.iflytek.common.lib.net.request.NetDownload;

/** The download listener as seen with a {@link Downloader}. */
public interface OnDownloadListener extends DownloadListener
{
	void onStart( long contentLength, String contentType, String tempPath, String digest, Downloader task );

	void onProgress( long bytes, int percent, Downloader task );

	void onFinish( String path, Downloader task );

	void onError( int errorCode, String message, Downloader task );

	@Override
	default void onStart( long contentLength, String contentType, String tempPath, String digest, NetDownload task )
	{
		onStart( contentLength, contentType, tempPath, digest, (Downloader) task );
	}

	@Override
	default void onProgress( long bytes, int percent, NetDownload task )
	{
		onProgress( bytes, percent, (Downloader) task );
	}

	@Override
	default void onFinish( String path, NetDownload task )
	{
		onFinish( path, (Downloader) task );
	}

	@Override
	default void onError( int errorCode, String message, NetDownload task )
	{
		onError( errorCode, message, (Downloader) task );
	}
}

package com.iflytek.common.lib.download.listener;

import com.iflytek.common.lib.download.request.DownloadRequest;
import com.iflytek.common.lib.net.request.NetDownload;

/** The download listener under its onDownload* names. */
public interface DownloadListener extends com.iflytek.common.lib.net.listener.DownloadListener
{
	void onDownloadBegin( long contentLength, String contentType, String filePath, String digest, DownloadRequest request );

	void onDownloadProgress( long bytes, int percent, DownloadRequest request );

	void onDownloadFinished( String filePath, DownloadRequest request );

	void onDownloadError( int errorCode, String message, DownloadRequest request );

	@Override
	default void onStart( long contentLength, String contentType, String tempPath, String digest, NetDownload task )
	{
		onDownloadBegin( contentLength, contentType, tempPath, digest, (DownloadRequest) task );
	}

	@Override
	default void onProgress( long bytes, int percent, NetDownload task )
	{
		onDownloadProgress( bytes, percent, (DownloadRequest) task );
	}

	@Override
	default void onFinish( String path, NetDownload task )
	{
		onDownloadFinished( path, (DownloadRequest) task );
	}

	@Override
	default void onError( int errorCode, String message, NetDownload task )
	{
		onDownloadError( errorCode, message, (DownloadRequest) task );
	}
}

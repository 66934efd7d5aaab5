package com.iflytek.common.lib.net.listener;

import com.iflytek.common.lib.net.request.NetDownload;

public interface DownloadListener
{
	void onStart( long contentLength, String contentType, String tempPath, String digest, NetDownload task );

	void onProgress( long bytes, int percent, NetDownload task );

	void onFinish( String path, NetDownload task );

	void onError( int errorCode, String message, NetDownload task );
}

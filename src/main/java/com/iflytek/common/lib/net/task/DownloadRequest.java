/*
 * HTTP request for DownloadTask that reads the task's current byte count to resume a partial file
 * and to report where writing starts.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ErrorCallback;
import com.iflytek.common.lib.net.http.ResponseCallback;
import com.iflytek.common.lib.net.http.toolbox.HttpRequest;

import java.util.HashMap;
import java.util.Map;

final class DownloadRequest extends HttpRequest
{
	final DownloadTask task;
	final String ifMatchTag;
	
	DownloadRequest( DownloadTask task, String url, ResponseCallback callback,
			ErrorCallback errorListener, String eTag )
	{
		super( url, callback, errorListener );
		this.task = task;
		this.ifMatchTag = eTag;
	}

	@Override
	public Map<String, String> getHeaders()
	{
		Map<String, String> headers = new HashMap<String, String>();
		// Resume headers go out only when bytes already exist: with 4096 bytes on disk, Range is
		// "bytes=4096-", and If-Match, when an eTag was given, asks the server to refuse if the
		// resource changed.
		if( task.downloadedBytes > 0 )
		{
			if( ifMatchTag != null )
			{
				headers.put( "If-Match", ifMatchTag );
			}
			headers.put( "Range", "bytes=" + task.downloadedBytes + "-" );
		}
		// Identity encoding keeps the received bytes equal to the file bytes, so the file length
		// stays a valid Range offset.
		headers.put("Accept-Encoding", "identity");
		return headers;
	}

	@Override
	public String getBodyContentType()
	{
		return "binary/octet-stream";
	}

	@Override
	public long getStartOffset()
	{
		return task.downloadedBytes;
	}
}

/*
 * Request built by MultipartUploadTask.post; it reads the task's header map and payload when
 * asked, so changes made before sending are included.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ErrorCallback;
import com.iflytek.common.lib.net.http.ResponseCallback;
import com.iflytek.common.lib.net.http.toolbox.HttpRequest;

import java.util.Map;

final class UploadRequest extends HttpRequest
{
	final MultipartUploadTask task;
	
	UploadRequest( MultipartUploadTask task, String url, ResponseCallback completeCallback, ErrorCallback errorCallback )
	{
		super( 1, url, completeCallback, errorCallback );
		this.task = task;
	}
	
	@Override
	public Map<String, String> getHeaders()
	{
		if( task.headers != null)
		{
			// Adds Accept-Encoding identity to the task's own map, so the entry stays there across
			// requests.
			task.headers.put("Accept-Encoding", "identity");
		}
		return task.headers;
	}

	@Override
	public byte[] getBody()
	{
		return task.payload;
	}
	
	@Override
	public String getBodyContentType()
	{
		return "binary/octet-stream";
	}
}

/*
 * Turns request failures into DownloadTask.reportError calls, passing along the error's code and
 * message.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ErrorCallback;
import com.iflytek.common.lib.net.http.HttpError;

final class DownloadErrorCallback implements ErrorCallback
{
	final DownloadTask task;
	
	DownloadErrorCallback(DownloadTask task)
	{
		this.task = task;
	}

	@Override
	public void onErrorResponse( HttpError error )
	{
		if( error != null )
		{
			task.reportError( error.getErrorCode(), error.getMessage() );
		}
		else
		{
			// A null error still reaches the listener as code -1 with a generic message, and the
			// task still closes its output.
			task.reportError( -1, "Unknow error!" );
		}
	}
}

/*
 * Forwards request failures to MultipartUploadTask.deliverError with the error's code and message.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ErrorCallback;
import com.iflytek.common.lib.net.http.HttpError;

final class UploadErrorCallback implements ErrorCallback
{
	final MultipartUploadTask task;
	
	UploadErrorCallback(MultipartUploadTask task)
	{
		this.task = task;
	}

	@Override
	public void onErrorResponse( HttpError error )
	{
		if( error != null )
		{
			task.deliverError( error.getErrorCode(), error.getMessage() );
		}
		else
		{
			// A null error is reported as code -1 with a generic message.
			task.deliverError( -1, "Unknow error!" );
		}
	}
}

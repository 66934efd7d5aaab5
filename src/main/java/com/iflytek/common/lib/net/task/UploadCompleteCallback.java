/*
 * Completion callback that calls MultipartUploadTask.deliverResult, which hands the collected body
 * to the listener unless cancelled.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ResponseCallback;

final class UploadCompleteCallback implements ResponseCallback<String>
{
	final MultipartUploadTask task;
	
	UploadCompleteCallback(MultipartUploadTask task)
	{
		this.task = task;
	}

	@Override
	public void onResponse()
	{
		task.deliverResult();
	}
}

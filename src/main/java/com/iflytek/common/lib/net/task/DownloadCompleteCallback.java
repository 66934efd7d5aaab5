/*
 * Completion callback that forwards a successful response to DownloadTask.finishDownload, which
 * renames the temporary file and notifies the listener.
 */
package com.iflytek.common.lib.net.task;

import com.iflytek.common.lib.net.http.ResponseCallback;

final class DownloadCompleteCallback implements ResponseCallback<String>
{
	final DownloadTask task;
	
	DownloadCompleteCallback(DownloadTask task)
	{
		this.task = task;
	}

	@Override
	public void onResponse()
	{
		task.finishDownload();
	}
}

/*
 * Listens to download events for the processor it was built with, and acts only on status changes
 * for download type 21, which is the type the processor binds this observer to. A finished
 * download hands its URL to the processor so the file gets read. A failed download is retried
 * through the processor's worker handler until that URL's attempt count reaches DOWNLOAD_COUNT.
 * After that, a failure result is logged, and the database update runs once every tracked URL is
 * finished or out of attempts.
 */
package com.iflytek.inputmethod.input.searchsug;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

final class ConfigDownloadObserver extends DownloadObserver
{
	final SearchSuggestionConfigDataProcessor processor;
	ConfigDownloadObserver(SearchSuggestionConfigDataProcessor ref)
	{
		this.processor = ref;
	}

	@Override
	public void onRemoved(DownloadObserverInfo downloadObserverInfo)
	{
	}

	@Override
	public void onAdded(DownloadObserverInfo downloadObserverInfo)
	{
	}

	@Override
	public void onFinished(DownloadObserverInfo downloadObserverInfo)
	{
	}

	@Override
	public void onStatusChanged(DownloadObserverInfo downloadObserverInfo)
	{
		// Null events and events of any other download type are ignored.
		if (downloadObserverInfo == null || downloadObserverInfo.getType() != 21)
		{
			return;
		}

		int downloadStatus = downloadObserverInfo.getStatus();
		switch (downloadStatus)
		{
			// 下载完成
			case 4:
			{
				// Goes through the same path as an already existing file: log success, then queue
				// MSG_READ_CONFIG_DATA on the worker thread.
				processor.onDownloadFinish2(downloadObserverInfo.getUrl());
			}
			break;

			// 下载失败
			case 6:
			{
				onDownloadError(downloadObserverInfo);
			}
			break;

			default:
			break;
		}
	}

	/**
	 * 下载失败重试
	 * 
	 * @param downloadObserverInfo
	 */
	private void onDownloadError(DownloadObserverInfo downloadObserverInfo)
	{
		String downloadUrl = downloadObserverInfo.getUrl();
		if (DebugLog.isDebugLogging())
		{
			DebugLog.debug("SearchSuggestionConfigDataProcessor", "onDownloadError(), url is " + downloadUrl);
		}

		if (processor.urlDownloadCounts != null)
		{
			// downloadConfigFile2 raises this count once per attempt. With DOWNLOAD_COUNT 3,
			// failures seen at counts 1 and 2 are retried, and a failure at count 3 gives up.
			int hasDownloadCount = processor.urlDownloadCounts.get(downloadObserverInfo.getUrl());
			if (DebugLog.isDebugLogging())
			{
				DebugLog.debug("SearchSuggestionConfigDataProcessor", "onDownloadError(), hasDownloadCount is " + hasDownloadCount);
			}

			if (hasDownloadCount < SearchSuggestionConfigDataProcessor.DOWNLOAD_COUNT)
			{
				if (processor.handler == null)
				{
					processor.ensureHandler();
				}
				// The retry runs on the worker thread, where the URL is looked up in configsByUrl
				// and passed to downloadConfigFile2 again.
				processor.handler.sendMessage(processor.handler.obtainMessage(ConfigHandler.MSG_RETRY_DOWNLOAD_CONFIG_FILE, downloadObserverInfo.getUrl()));
			}
			else
			{
				downloadObserverInfo.getUrl();
				processor.notifyDownloadStatus(false);
				// The config list is only written when every URL in configsByUrl is read, has used
				// up its download attempts, or has used up its read attempts.
				if (processor.isAllDownloadsExhausted())
				{
					processor.updateConfigDataToDb2(false);
				}
			}
		}
	}
}

package com.iflytek.common.lib.net.request;

import com.iflytek.common.lib.net.listener.DownloadListener;

public interface NetDownload
{
	void setListener( DownloadListener listener );

	void start( String url, String currentDirPath, String specifyFilePath, boolean useFinalPath, String eTag );

	void shutdown();

	long getCreateTime();

	int getTaskType();

	default long getId()
	{
		return getCreateTime();
	}

	default int getType()
	{
		return getTaskType();
	}

	default void cancel()
	{
		shutdown();
	}
}

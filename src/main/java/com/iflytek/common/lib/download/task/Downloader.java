package com.iflytek.common.lib.download.task;

import com.iflytek.common.lib.net.download.DownloadCallback;

public interface Downloader extends DownloadCallback
{
}

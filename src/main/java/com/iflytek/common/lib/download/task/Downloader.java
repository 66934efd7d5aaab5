package com.iflytek.common.lib.download.task;

import com.iflytek.common.lib.net.request.NetDownload;

public interface Downloader extends NetDownload
{
}

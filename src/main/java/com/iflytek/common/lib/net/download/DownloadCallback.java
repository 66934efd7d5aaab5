package com.iflytek.common.lib.net.download;

import com.iflytek.common.lib.net.request.NetDownload;

public interface DownloadCallback extends NetDownload
{
}

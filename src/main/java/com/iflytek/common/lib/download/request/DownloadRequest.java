package com.iflytek.common.lib.download.request;

import com.iflytek.common.lib.net.request.NetDownload;

public interface DownloadRequest extends NetDownload
{
}

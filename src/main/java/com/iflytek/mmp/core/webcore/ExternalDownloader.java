package com.iflytek.mmp.core.webcore;

import android.os.Bundle;

/** Takes over downloads a page asks for (extras: "title", "desc"). */
public interface ExternalDownloader
{
	void startDownload( String url, Bundle extra );
}

package com.iflytek.common.lib.net.request;

import java.io.InputStream;

public interface StreamListener
{
	void onStream( InputStream is, long contentLength );
}

package com.iflytek.common.lib.net.request;

import com.iflytek.common.lib.net.api.Downloader;
import com.iflytek.common.lib.net.api.StreamHandler;

/** Loads a URL into memory and hands it on as a stream. */
public interface StreamRequest extends Downloader
{
	void load( String url, StreamListener listener );

	@Override
	default void download( String url, StreamHandler handler )
	{
		load( url, handler );
	}
}

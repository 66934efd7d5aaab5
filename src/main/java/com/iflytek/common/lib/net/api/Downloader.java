package com.iflytek.common.lib.net.api;

public interface Downloader
{
	void download( String url, StreamHandler handler );
}

package com.iflytek.common.lib.net.http;

public interface ErrorCallback
{
	void onErrorResponse( HttpError error );
}

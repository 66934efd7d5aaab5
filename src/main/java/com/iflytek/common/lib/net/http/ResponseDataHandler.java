package com.iflytek.common.lib.net.http;

/** Receives the response body; a non-zero return aborts the request with that code. */
public interface ResponseDataHandler
{
	int onStart( long contentLength, String contentType, String url, String contentDigest,
			String contentDisposition, String redirectedUrl );

	int onData( byte[] buffer, int len );
}

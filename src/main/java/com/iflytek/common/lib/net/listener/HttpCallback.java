package com.iflytek.common.lib.net.listener;

import com.iflytek.common.lib.net.request.NetRequest;

public interface HttpCallback
{
	void onResponseStart( NetRequest request );

	void onResult( byte[] data, NetRequest request );

	void onError( int errorCode, String message, NetRequest request );

	void onRequestEnd( NetRequest request );
}

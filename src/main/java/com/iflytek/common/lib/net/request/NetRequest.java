package com.iflytek.common.lib.net.request;

import com.iflytek.common.lib.net.listener.HttpCallback;

public interface NetRequest
{
	void setCallback( HttpCallback callback );

	void post( String url, byte[] payload );

	void post( String url, PayloadProvider provider );

	void get( String url );

	void cancel();

	long getCreateTime();

	int getTaskType();

	void enableMultipart();

	default void setListener( HttpCallback callback )
	{
		setCallback( callback );
	}

	default void execute( String url, byte[] payload )
	{
		post( url, payload );
	}

	default long getRequestId()
	{
		return getCreateTime();
	}

	default long getId()
	{
		return getCreateTime();
	}

	default int getType()
	{
		return getTaskType();
	}
}

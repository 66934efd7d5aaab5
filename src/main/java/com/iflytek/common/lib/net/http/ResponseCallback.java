package com.iflytek.common.lib.net.http;

/** Told when a request has delivered all its data. */
public interface ResponseCallback<T>
{
	void onResponse();
}

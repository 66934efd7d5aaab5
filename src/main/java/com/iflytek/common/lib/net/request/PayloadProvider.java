package com.iflytek.common.lib.net.request;

public interface PayloadProvider
{
	byte[] getPayload();
}

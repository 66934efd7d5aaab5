package com.iflytek.common.lib.net.http;

public interface PayloadProvider extends com.iflytek.common.lib.net.request.PayloadProvider
{
}

package com.iflytek.common.lib.net.http;

public interface NetRequest extends com.iflytek.common.lib.net.request.NetRequest
{
}

package com.iflytek.common.lib.net.api;

public interface StreamHandler extends com.iflytek.common.lib.net.request.StreamListener
{
}

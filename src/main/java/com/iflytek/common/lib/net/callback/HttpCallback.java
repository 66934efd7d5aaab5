package com.iflytek.common.lib.net.callback;

public interface HttpCallback extends com.iflytek.common.lib.net.listener.HttpCallback
{
}

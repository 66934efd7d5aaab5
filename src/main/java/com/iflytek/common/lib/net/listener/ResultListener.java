package com.iflytek.common.lib.net.listener;

public interface ResultListener
{
}

package com.iflytek.image.core.listener;

public interface BitmapLoadListener extends com.iflytek.image.core.callback.BitmapCallback
{
}

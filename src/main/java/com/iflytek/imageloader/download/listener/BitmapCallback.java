package com.iflytek.imageloader.download.listener;

public interface BitmapCallback extends com.iflytek.image.core.callback.BitmapCallback
{
}

package com.iflytek.imageloader.core.listener;

public interface ImageLoadListener extends com.iflytek.image.core.callback.BitmapCallback
{
}

package com.iflytek.image.core.callback;

/** The image-load listener under the name this caller imports. */
public interface ImageLoadCallback extends com.iflytek.lib.image.listener.ImageLoadListener
{
}

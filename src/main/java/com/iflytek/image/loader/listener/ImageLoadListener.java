package com.iflytek.image.loader.listener;

/** The image-load listener under the name this caller imports. */
public interface ImageLoadListener extends com.iflytek.lib.image.listener.ImageLoadListener
{
}

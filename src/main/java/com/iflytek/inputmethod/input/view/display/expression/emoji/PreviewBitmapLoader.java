/*
 * Image-loader callback for the preview popup when an item is not marked as loaded. It decodes
 * from assets or from a file according to fromStorage and puts the bitmap into the adapter's
 * preview image.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.graphics.Bitmap;

import com.iflytek.common.lib.image.LocalImageProvider;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;

/**
 * 预览图标的图片加载器.<br>
 */
final class PreviewBitmapLoader implements LocalImageProvider
{
    final EmojiGridAdapter adapter;
    final String path;
    /**
     * Picks file decoding over asset decoding.
     */
    final boolean fromStorage;
    /**
     * Passed unchanged to whichever decoder is used.
     */
    final boolean useAlpha;

    PreviewBitmapLoader(EmojiGridAdapter adapter, String path, boolean fromStorage, boolean useAlpha)
    {
        this.adapter = adapter;
        this.path = path;
        this.fromStorage = fromStorage;
        this.useAlpha = useAlpha;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String imageUri)
    {
        // Only a non-null bitmap for this loader's own path reaches the preview; previewImage is
        // set by then, because showPreviewPopup only runs after showPreview builds the popup.
        if (bitmap != null && path.equals(imageUri))
        {
            BitmapItemDrawable itemDrawable = new BitmapItemDrawable(BitmapUtils.toBitmapDrawable(adapter.context, bitmap));
            adapter.previewImage.setImageDrawable(itemDrawable);
        }
    }

    @Override
    public final void onImageError(String imageUri)
    {
        // 不处理错误
    }

    @Override
    public final Bitmap getLocalBitmap(String imageUri)
    {
        if (!fromStorage)
        {
            return BitmapUtils.decodeAsset(adapter.context, imageUri, useAlpha);
        }
        else
        {
            return BitmapUtils.loadBitmapFromFile(adapter.context, useAlpha, imageUri);
        }
    }
}

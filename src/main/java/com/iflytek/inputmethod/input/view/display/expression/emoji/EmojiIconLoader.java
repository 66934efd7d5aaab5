/*
 * Image-loader callback bound to one cell's EmojiLoadRequest for as long as the holder lives.
 * getLocalBitmap decodes from APK assets or from a file depending on holder.loaded, and
 * onImageLoaded sets the drawable only when the result still matches the holder's current key.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.graphics.Bitmap;

import com.iflytek.common.lib.image.LocalImageProvider;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;

/**
 * 图标加载器.<br>
 */
final class EmojiIconLoader implements LocalImageProvider
{
    final EmojiGridAdapter adapter;
    final EmojiLoadRequest holder;

    EmojiIconLoader(EmojiGridAdapter adapter, EmojiLoadRequest holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String imageUri)
    {
        // A recycled holder may carry a newer key by the time a load finishes; a null or
        // mismatched result is dropped so the cell never shows another item's icon.
        if (bitmap != null && holder.key.equals(imageUri))
        {
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.debug(EmojiGridAdapter.TAG + "1", "refresh imageUri = " + imageUri);
            }
            BitmapItemDrawable itemDrawable = new BitmapItemDrawable(BitmapUtils.toBitmapDrawable(adapter.context, bitmap));
            holder.imageView.setImageDrawable(itemDrawable);
        }
        else
        {
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.debug(EmojiGridAdapter.TAG + "1", "refreshHolder return id = " + holder.key + ", imageUri = " + imageUri);
            }
        }
    }

    @Override
    public final void onImageError(String imageUri)
    {
        if (DebugLog.isDebugEnabled())
        {
            DebugLog.debug(EmojiGridAdapter.TAG, "load fail id: " + imageUri);
        }
    }

    @Override
    public final Bitmap getLocalBitmap(String imageUri)
    {
    	Bitmap ret = null;
        // Asset decodes pass the item's hidden flag, while file loads always pass false.
        if (!holder.loaded) {
        	// APK中的表情
        	ret =  BitmapUtils.decodeAsset(adapter.context, imageUri, holder.item.isHidden());
        }else {
        	// 文件中的表情
        	ret =  BitmapUtils.loadBitmapFromFile(adapter.context, false, imageUri);
        }
        return ret;
    }
}

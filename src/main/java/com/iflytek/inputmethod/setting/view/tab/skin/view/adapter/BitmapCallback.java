/*
 * Connects a SkinGridAdapter's local image loader to one grid cell. getLocalBitmap decodes the
 * image through the adapter's loadBitmap, and onImageLoaded puts the result into the cell's image.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.common.lib.image.LocalImageProvider;

final class BitmapCallback
    implements LocalImageProvider
{
    final SkinGridAdapter owner;
    final GridItemHolder holder;

    BitmapCallback(SkinGridAdapter skingridadapter, GridItemHolder griditemholder)
    {
        owner = skingridadapter;
        holder = griditemholder;
    }

    @Override
    public final Bitmap getLocalBitmap(String s)
    {
        return owner.loadBitmap(s);
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String s)
    {
        // The key check keeps a late result off a holder that has since been bound to another
        // skin. The tag records which key the image now shows, and bindItem reads it to skip
        // reloading.
        if(s != null && s.equalsIgnoreCase(holder.key) || s == null && holder.key == null)
        {
            ImageView imageview = holder.image;
            if(bitmap != null)
            {
                imageview.setImageBitmap(bitmap);
                imageview.setTag(s);
            }
        }
    }

    @Override
    public final void onImageError(String s)
    {
    }
}

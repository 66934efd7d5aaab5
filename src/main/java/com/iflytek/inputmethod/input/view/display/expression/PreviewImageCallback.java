/*
 * Links LocalImageLoader to an ExpressionPreview. For the preview's own key it supplies a blurred
 * bitmap of the input context's panel drawable, and it sets a loaded bitmap for that key as the
 * preview background.
 */
package com.iflytek.inputmethod.input.view.display.expression;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.iflytek.common.lib.image.LocalImageProvider;
import com.iflytek.common.util.basic.BitmapUtils;

final class PreviewImageCallback
  implements LocalImageProvider
{
  final ExpressionPreview owner;
  
  PreviewImageCallback(ExpressionPreview preview)
  {
    owner = preview;
  }
  
  @Override
  public final Bitmap getLocalBitmap(String key)
  {
    // Answers only for the preview's current key; any other key gets null.
    if ((!TextUtils.isEmpty(owner.imageKey)) && (owner.imageKey.equals(key))) {
      return BitmapUtils.blurDrawable(owner.provider.getPanel(owner.provider.isComposing()));
    }
    return null;
  }
  
  @Override
  public final void onImageError(String key) {}
  
  @Override
  public final void onImageLoaded(Bitmap bitmap, String key)
  {
    // Null bitmaps and results for a different key are dropped, so a load for an old key cannot
    // replace the background.
    if ((bitmap != null) && (!TextUtils.isEmpty(owner.imageKey)) && (owner.imageKey.equals(key))) {
      owner.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
  }
}

/*
 * Holds the activity and texts of a shareToQzone fallback while its image loads. It then dismisses
 * the helper's wait dialog and passes everything, with the loaded file path, to
 * ShareHelper.shareToOthers.
 */
package com.iflytek.inputmethod.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.iflytek.image.core.callback.ImageLoadCallback;

final class ShareQrCallback
  implements ImageLoadCallback
{
  final ShareHelper helper;
  final Activity activity;
  final String title;
  final String text;
  final String url;

  /**
   * shareToQzone fills these with its title, content and previewText, in that order.
   */
  ShareQrCallback(ShareHelper helper, Activity activity, String title, String text, String url)
  {
    this.helper = helper;
    this.activity = activity;
    this.title = title;
    this.text = text;
    this.url = url;
  }

  @Override
  public final void onImageLoaded(String imageUrl, Bitmap bitmap, String loadedPath)
  {
    this.helper.dismissWaitDialog();
    this.helper.shareToOthers(this.activity, this.title, this.text, this.url, loadedPath);
  }
}

/*
 * Keeps the arguments of one app-targeted share while its image loads asynchronously. When the
 * image arrives, it closes the helper's wait dialog and passes the loaded file path, the stored
 * target and the texts to ShareUtils.sendShareIntent.
 */
package com.iflytek.inputmethod.share;

import android.graphics.Bitmap;

import com.iflytek.image.core.callback.ImageLoadCallback;

final class ShareAppCallback
  implements ImageLoadCallback
{
  final String packageName;
  final String className;
  final String mimeType;
  final String subject;
  final String text;
  final String extraText;
  final ShareHelper helper;

  /**
   * shareToInstalledApp passes its openUrl, content and widgetText here as subject, text and
   * extraText.
   */
  ShareAppCallback(ShareHelper shareHelper, String packageName, String className, String mimeType, String subject, String text, String extraText)
  {
    this.helper = shareHelper;
    this.packageName = packageName;
    this.className = className;
    this.mimeType = mimeType;
    this.subject = subject;
    this.text = text;
    this.extraText = extraText;
  }

  @Override
  public final void onImageLoaded(String imageUrl, Bitmap bitmap, String loadedPath)
  {
    this.helper.dismissWaitDialog();
    ShareUtils.sendShareIntent(this.helper.context, this.packageName, this.className, this.mimeType, this.subject, this.text, this.extraText, loadedPath);
  }
}

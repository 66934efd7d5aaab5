/*
 * Keeps the arguments of one doShareContent call until its image finishes loading. It then closes
 * the helper's wait dialog and opens the friend-share screen through
 * ShareUtils.startWeChatFriendShare.
 */
package com.iflytek.inputmethod.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.image.core.callback.ImageLoadCallback;

final class ShareWeChatCallback
  implements ImageLoadCallback
{
  final ShareHelper helper;
  final Context context;
  final String title;
  final String wxContent;
  final String text;
  final String url;
  final String imagePath;
  final String topTitle;

  ShareWeChatCallback(ShareHelper helper, Context context, String title, String wxContent, String text, String url, String imagePath, String topTitle)
  {
    this.helper = helper;
    this.context = context;
    this.title = title;
    this.wxContent = wxContent;
    this.text = text;
    this.url = url;
    this.imagePath = imagePath;
    this.topTitle = topTitle;
  }

  @Override
  public final void onImageLoaded(String imageUrl, Bitmap bitmap, String loadedPath)
  {
    this.helper.dismissWaitDialog();
    // loadedPath fills the theme image slot, while imagePath, the QR file from createQrCodeFile,
    // fills the shared image slot.
    ShareUtils.startWeChatFriendShare(this.context, this.title, this.wxContent, this.text, this.url, loadedPath, this.imagePath, this.topTitle);
  }
}

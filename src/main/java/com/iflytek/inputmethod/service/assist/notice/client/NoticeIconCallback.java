/*
 * Finishes posting a notice once an image load completes. It holds the NoticeManager, helper,
 * item, intent and texts captured when the load began, and onImageLoaded turns the loaded bitmap
 * into icons and passes everything to the manager's postNotification.
 */
package com.iflytek.inputmethod.service.assist.notice.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.iflytek.common.lib.notification.NotificationHelper;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.image.loader.listener.ImageLoadListener;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.smartisan.R;

final class NoticeIconCallback implements ImageLoadListener {
   final NoticeManager client;
   final NotificationHelper helper;
   final Intent intent;
   final String iconUrl;
   final NoticeItem item;
   final String subtitle;
   final String title;

   NoticeIconCallback(NoticeManager client, String iconUrl, NotificationHelper helper, NoticeItem item, Intent intent, String subtitle, String title) {
      this.client = client;
      this.iconUrl = iconUrl;
      this.helper = helper;
      this.item = item;
      this.intent = intent;
      this.subtitle = subtitle;
      this.title = title;
   }

   @Override
   public final void onImageLoaded(String url, Bitmap bitmap, String key) {
      Bitmap noBitmap = null;
      int iconRes = R.drawable.app_icon;
      // When iconUrl is set, the loaded bitmap is scaled to the intrinsic size of app_icon,
      // becomes the large icon, and the small icon is browser_ic. When iconUrl is null there is no
      // large icon, the small icon is app_icon, and the unscaled bitmap is passed as the last
      // argument instead.
      if(this.iconUrl != null) {
         // scale the loaded image to the size of the app icon
         Drawable drawable = this.client.context.getResources().getDrawable(R.drawable.app_icon);
         bitmap = BitmapUtils.scaleBitmapTo(bitmap, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      }

      Bitmap largeIcon;
      if(this.iconUrl != null) {
         largeIcon = bitmap;
      } else {
         largeIcon = null;
      }

      Bitmap fallbackIcon = largeIcon == null ? bitmap : noBitmap;
      int smallIcon = this.iconUrl != null ? R.drawable.browser_ic : iconRes;
      // A null subtitle is replaced by the app_name string.
      this.client.postNotification(this.helper, this.item, smallIcon, largeIcon, this.intent, this.subtitle != null ? this.subtitle : this.client.context.getString(R.string.app_name), this.title, fallbackIcon);
   }
}

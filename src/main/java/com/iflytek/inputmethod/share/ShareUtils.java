/*
 * Static helpers that find apps able to receive ACTION_SEND shares and launch shares to them.
 * queryShareTargets resolves activities per MIME type through PackageManager and orders them by a
 * package list; filterTargets, findTargetForPackage and isTargetInstalled build on it.
 * sendShareIntent sends an explicit intent to one chosen activity, or routes the two class names
 * handled by WeChatShare to shareViaChannel. shareViaChannel picks a text, image or webpage share
 * through ShareModeSwitchMap. The friend-share methods open FriendShareActivity with the content
 * as extras.
 */
package com.iflytek.inputmethod.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iflytek.inputmethod.share.wechat.WeChatShare;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShareUtils
{
  public static void sendShareIntent(Context context, String packageName, String className, String mimeType, String subject, String text, String extraText, String imagePath)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.putExtra("android.intent.extra.TEXT", text);
    // The text goes in both EXTRA_TEXT and sms_body so that messaging apps reading either key
    // receive it.
    intent.putExtra("sms_body", text);
    intent.setType(mimeType);

    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity))
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    if ((imagePath != null) && (imagePath.length() > 0))
    {
      File file = new File(imagePath);
      if ((mimeType != null) && (mimeType.equals("image/*")) && (file.exists()) && (file.length() > 0L))
          intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
    }
    // When the SDK is available, those two class names are shared through it and no intent is
    // sent. subject becomes title, text becomes needDownload and extraText becomes sourceUrl.
    if (WeChatShare.isAvailable(context))
    {
      // 0 shares to a WeChat friend, 1 to the WeChat timeline
      if (className.equalsIgnoreCase("com.tencent.mm.ui.tools.ShareImgUI"))
        shareViaChannel(imagePath, 0, subject, text, extraText);
      else if (className.equalsIgnoreCase("com.tencent.mm.ui.tools.ShareToTimeLineUI"))
        shareViaChannel(imagePath, 1, subject, text, extraText);
      else
      {
        intent.setComponent(new ComponentName(packageName, className));
        // A missing target activity is ignored silently and nothing is shown.
        try
        {
          context.startActivity(intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
        }
      }
    }
    else{
      intent.setComponent(new ComponentName(packageName, className));
      try
      {
        context.startActivity(intent);
      } catch (ActivityNotFoundException localActivityNotFoundException) {
      }
    }
  }

  public static void recommendToFriend(String content, Context context)
  {
    // The resource string is a format pattern whose placeholder receives content.
    startFriendShare(context, String.format(context.getString(R.string.content_recommend_to_friend), new Object[] { content }), true);
  }

  public static void launchFriendShareWithQr(Context context, String content)
  {
    startFriendShare(context, content, true);
  }

  public static void launchFriendShareWithoutQr(Context context, String content)
  {
    startFriendShare(context, content, false);
  }

  private static void startFriendShare(Context context, String content, boolean withQr)
  {
    Intent intent = new Intent();
    // NEW_TASK allows launching from any context, and CLEAR_TOP with SINGLE_TOP reuses a running
    // FriendShareActivity instead of stacking another.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("friend_share_content", content);
    if (withQr)
    {
      // The QR image is passed as a drawable resource id, not as a file.
      intent.putExtra("qr_code_image_id", R.drawable.qrcode);
    }
    intent.putExtra("share_destination", (String[])null);
    intent.putExtra("share_intent_types", new String[] { "text/plain" });
    intent.setClass(context, FriendShareActivity.class);
    context.startActivity(intent);
  }

  public static void shareToWeChatFriend(Context context, String wxTitle, String wxContent, String text, String url) {
    startWeChatFriendShare(context, wxTitle, wxContent, text, url, null, null, null);
  }

  public static void startWeChatFriendShare(Context context, String wxTitle, String wxContent, String sharedText, String sharedUrl, String themeImagePath, String sharedImagePath, String topTitle)
  {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("friend_share_content", sharedText);
    if (sharedUrl != null)
    {
      intent.putExtra("friend_share_url", sharedUrl);
    }
    if (wxTitle != null)
    {
      intent.putExtra("wx_friend_share_title", wxTitle);
    }
    if (wxContent != null) {
      intent.putExtra("wx_friend_share_content", wxContent);
    }
    if (topTitle != null)
    {
      intent.putExtra("share_top_title", topTitle);
    }
    // The theme image goes as a file Uri, while the shared image below goes as a plain path
    // string. Either is dropped when its file is missing or empty.
    if (themeImagePath != null)
    {
      File file = new File(themeImagePath);
      if ((file.exists()) && (file.length() > 0L))
      {
        intent.putExtra("theme_share_image_path_uri", Uri.fromFile(file));
      }
    }
    if (sharedImagePath != null) {
      File sharedImageFile = new File(sharedImagePath);
      if ((sharedImageFile.exists()) && (sharedImageFile.length() > 0L))
      {
        intent.putExtra("share_image_path", sharedImagePath);
      }
    }
    intent.putExtra("share_intent_types", new String[] { "text/plain" });
    intent.setClass(context, FriendShareActivity.class);
    context.startActivity(intent);
  }

  /**
   * The result order follows packages, not targets. For each entry, every target whose package
   * equals it ignoring case, or starts with it case-sensitively, is added unless its class is the
   * setting_qq_to_pc_classname one. A target matching two entries is added twice; for example,
   * packages {"com.a", "com.a.b"} both match com.a.b.
   */
  public static List<ShareItem> filterTargets(Context context, List<ShareItem> targets, String[] packages)
  {
      ShareItem item = null;
    List<ShareItem> filtered = new ArrayList<ShareItem>();
    int i = 0;

    while (i < packages.length){
        Iterator<ShareItem> iterator = targets.iterator();
    while (iterator.hasNext()){
        item = iterator.next();
      String packageName = item.getPackageName();
      if ((packages[i].equalsIgnoreCase(packageName)) || (packageName.startsWith(packages[i])))
        if (!context.getString(R.string.setting_qq_to_pc_classname).equalsIgnoreCase(item.getClassName()))
          filtered.add(item);
    }

        i++;
    }
      return filtered;
  }

  public static ShareItem findTargetForPackage(Context context, String packageName)
  {
    // The package is the only filter, so only activities of packages equal to it or starting with
    // it are returned, with the image type flag forced on.
    List<ShareItem> targets = queryShareTargets(context, new String[] { "text/plain" }, new String[] { packageName }, true);
    ShareItem item;
    // No match gives null, and a single match is returned as is. With several, the ShareImgUI
    // class and the setting_qq_to_pc_classname class are dropped and the first remaining activity
    // is taken.
    if (targets.size() == 0)
    {
      item = null;
    }
    else if (targets.size()== 1)
    {
      item = targets.get(0);
    }
    else{
    List<ShareItem> excluded = new ArrayList<ShareItem>();
    Iterator<ShareItem> iterator = targets.iterator();
    while (iterator.hasNext())
    {
      item = iterator.next();
      String className = item.getClassName();

          if (("com.tencent.mm.ui.tools.ShareImgUI".equalsIgnoreCase(className)) || (context.getString(R.string.setting_qq_to_pc_classname).equalsIgnoreCase(className)))
          excluded.add(item);
    }
    targets.removeAll(excluded);
    item = targets.get(0);
  }
    return item;
}

  public static boolean isTargetInstalled(Context context, String packageName, String className)
  {
    boolean result = false;
    // Empty names give false at once. The package checked next counts as installed whenever
    // WeChatShare reports availability, without looking at the class.
    if ((packageName == null) || (packageName.length() == 0) || (className == null) || (className.length() == 0))
    {
      return false;
    }
    else if ((packageName.equalsIgnoreCase("com.tencent.mm")) && (WeChatShare.isAvailable(context)))
    {
      return true;
    }
    else{

    List<ShareItem> list = queryShareTargets(context, new String[] { "text/plain" }, new String[] { packageName }, true);
    if (list.size() == 0)
    {
      return false;
    }
    else{
    Iterator<ShareItem> iterator = list.iterator();
        // Scans for an activity whose class name equals className ignoring case; reaching the end
        // returns false.
        do
        {
                  if (!iterator.hasNext())
          return false;
        }
        while (!iterator.next().getClassName().equalsIgnoreCase(className));
        result = true;
}}
    return result;
}

  public static List<ShareItem> queryShareTargets(Context context, String[] types, String[] filters, boolean flag)
  {
    boolean customFilter;
    String[] resArray = filters;
    if (resArray != null) {
      customFilter = true;
    } else {
      customFilter= false;
      resArray = context.getResources().getStringArray(R.array.setting_share_apps_packages);
    }
    HashMap<String, ShareItem> localHashMap = new HashMap<>();
    try {
      PackageManager packageManager = context.getPackageManager();

        // An exception anywhere in this loop ends the query, and the targets collected so far are
        // still returned.
        for (String mimeType : types) {
        	Intent intent = new Intent("android.intent.action.SEND", null);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType(mimeType);
        	List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        	if (list == null) {
            	continue;
            }
               for (ResolveInfo entry : list) {
            	   String packageName = entry.activityInfo.packageName;
               String className = entry.activityInfo.name;
               String key = packageName + className;
               ShareItem shareItem = null;
               // An UnsatisfiedLinkError while loading the label or icon skips just this activity.
               try {
            	if (localHashMap.containsKey(key))
      	        {
      	          shareItem = localHashMap.get(key);
      	          shareItem.setType(mimeType);
                }
      	        else
      	        {
      	        	 shareItem = new ShareItem();
             	     shareItem.setPackageName(packageName);
                     shareItem.setClassName(className);
                     shareItem.setLabel(entry.loadLabel(packageManager).toString());
                     shareItem.setIcon(entry.loadIcon(packageManager));
                     shareItem.setType(mimeType);
      	          localHashMap.put(key, shareItem);
      	        }} catch (UnsatisfiedLinkError e) { continue; }

                 // Labels of a few configured packages are replaced with the app's own strings;
                 // the setting_qq_package label changes only for the
                 // setting_qq_to_friend_classname class.
                 if ((context.getString(R.string.setting_qq_package).equalsIgnoreCase(packageName)) &&
              	            (context.getString(R.string.setting_qq_to_friend_classname).equalsIgnoreCase(className)))
              	          shareItem.setLabel(context.getString(R.string.share_to_qq_friend));
              	        if (context.getString(R.string.setting_renren_package).equalsIgnoreCase(packageName))
              	          shareItem.setLabel(context.getString(R.string.share_to_renren));
              	        if (context.getString(R.string.setting_qzone_package).equalsIgnoreCase(packageName))
              	          shareItem.setLabel(context.getString(R.string.share_to_qzone));
              	        if ((context.getString(R.string.setting_sina_weibo_package).equalsIgnoreCase(packageName)) || (context.getString(R.string.setting_tencent_wblog_package).equalsIgnoreCase(packageName)) || (context.getString(R.string.setting_qzone_package).equalsIgnoreCase(packageName)) || (context.getString(R.string.setting_momo_package).equalsIgnoreCase(packageName)))
              	        {
              	          if (flag)
              	            {
                String typeString = new StringBuilder("image").append("/").append("*").toString();
              	          shareItem.setType(typeString);
              
              	          }
                 }
              	        else if (context.getString(R.string.setting_sougou_ime_package).equalsIgnoreCase(packageName))
              	            localHashMap.remove(key);
               }
            }
        }catch (Exception localException) { }

    // values() is a live view, so the removeAll below deletes matched items from the map itself;
    // the leftovers then follow in HashMap order, which is unspecified.
    Collection<ShareItem> foundItems = localHashMap.values();
    List<ShareItem> arrayList = new ArrayList<ShareItem>();
    // The outer loop over the package list fixes the output order. An item matching several
    // entries, by equality ignoring case or by case-sensitive prefix, is added once per entry.
    for (int i=0;i<resArray.length;i++)
    {
            for (ShareItem shareItem :  foundItems)
            {
                if (shareItem != null)
                {
                  String resPackage = shareItem.getPackageName();
                  if ((resArray[i].equalsIgnoreCase(resPackage)) || (resPackage.startsWith(resArray[i])))
                  {
                    arrayList.add(shareItem);
                  }
                }
            }
    }

    // Without a caller-supplied filter the remaining apps follow the configured ones
    if (!customFilter)
    {
    foundItems.removeAll(arrayList);
    arrayList.addAll(foundItems);
    }

return arrayList;
  }

  /**
   * Mode is TEXT without an image, IMAGE with an image but empty sourceUrl, and WEBPAGE with both.
   * For example, an image path with an empty sourceUrl gives IMAGE, so shareLocalImage is called.
   * Returns the WeChatShare result, or false for an unmapped mode.
   */
  private static boolean shareViaChannel(String imagePath, int channel, String title, String needDownload, String sourceUrl)
  {
    boolean result;
    int shareMode = imagePath != null && imagePath.length() > 0
            ? (sourceUrl != null && sourceUrl.length() > 0 ? ShareMode.WEBPAGE : ShareMode.IMAGE)
            : ShareMode.TEXT;
    switch (ShareModeSwitchMap.modeIndexMap[shareMode - 1])
    {
    case 1:
      result = WeChatShare.shareText(needDownload, channel);
      break;
    case 2:
      result = WeChatShare.shareLocalImage(imagePath, channel);
      break;
    case 3:
      // Channel 0 passes title then needDownload to shareWebpage, and channel 1 passes them in
      // reverse order; an empty sourceUrl falls back to a text share.
      if (channel == 0)
          if ((sourceUrl == null) || (sourceUrl.length() == 0))
              result = WeChatShare.shareText(needDownload, channel);
          else
              result = WeChatShare.shareWebpage(sourceUrl, title, needDownload, imagePath, channel);
      else
          if ((sourceUrl == null) || (sourceUrl.length() == 0))
          result = WeChatShare.shareText(needDownload, channel);
          else
          result = WeChatShare.shareWebpage(sourceUrl, needDownload, title, imagePath, channel);
      break;
    default:
      result = false;
      break;
    }
    return result;
  }

  private static final Pattern URL_PATTERN = Pattern
          .compile("(http:)|(https:)|(www\\.)");

  public static boolean isUrl(String str) {
      boolean res = false;
      if (str != null && !str.contains( " ")) {
          Matcher matcher = URL_PATTERN.matcher(str);
          if (matcher.find()
                  && matcher.start() == 0) {
              res = true;
          }
      }
      return res;
  }
}

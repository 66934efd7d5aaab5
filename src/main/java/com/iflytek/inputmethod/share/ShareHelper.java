/*
 * Coordinates sharing of text, images and QR codes to installed apps and to the QqShareHelper and
 * WeChatShare channels. Each share clears released, shows a spinner dialog and then loads the
 * image through ImageLoader. It hands a callback object that dismisses the dialog and performs the
 * send. A remote encode service is bound at construction and renders QR code files into the share
 * directory; EncodeServiceConnection writes encodeService and serviceBound back into this object.
 * release() dismisses the dialog, unbinds the service and sets released, which turns later dialog
 * calls into no-ops until the next share.
 */
package com.iflytek.inputmethod.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.common.lib.StorageDirs;
import com.iflytek.common.util.crypto.HashUtil;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.codescan.encoding.IEncodeService;
import com.iflytek.inputmethod.share.qq.QqMultiImageParams;
import com.iflytek.inputmethod.share.qq.QqShareHelper;
import com.iflytek.inputmethod.share.qq.QqWebShareParams;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper
{
  public static final String TAG = ShareHelper.class.getSimpleName();
  private ProgressDialog waitDialog;
  /**
   * Package-visible because ShareAppCallback reads it to launch the share intent.
   */
  Context context;
  /**
   * One connection object per helper, so bindService and unbindService receive the same instance,
   * as unbinding requires.
   */
  private ServiceConnection serviceConnection = new EncodeServiceConnection(this);
  IEncodeService encodeService;
  boolean serviceBound;
  private Handler mainHandler;
  /**
   * While true, showWaitDialog and dismissWaitDialog do nothing; every share path resets it to
   * false before showing the dialog.
   */
  private boolean released;

  public ShareHelper(Context context)
  {
    this.context = context;
    bindEncodeService();
  }

  public static String getShareDir()
  {
    return StorageDirs.getImageCacheDir() + "share" + File.separator;
  }

  private void bindEncodeService()
  {
    if (!this.serviceBound)
    {
      DebugLog.debug(TAG, "bindService!");
      Intent localIntent = new Intent("com.iflytek.inputmethod.codescan.encoding.EncodeService");
      localIntent.setPackage("com.iflytek.inputmethod.codescan");
      // The flag is set before the asynchronous bind completes, so a second call is skipped in the
      // meantime; encodeService stays null until onServiceConnected runs.
      this.serviceBound = true;
      this.context.bindService(localIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }
  }

  public final synchronized void release()
  {
    DebugLog.debug(TAG, "ShareHelper  release");
    // This runs before released is set, because dismissWaitDialog ignores the dialog once released
    // is true.
    dismissWaitDialog();
    if (this.serviceBound)
    {
      this.context.unbindService(this.serviceConnection);
      DebugLog.debug(TAG, "unbindService!");
      this.encodeService = null;
      this.serviceBound = false;
    }
    this.released = true;
  }

  /**
   * Returns null when any argument is empty, when the service is not connected or when the remote
   * call throws. An existing file at getShareDir() plus fileName is returned without calling the
   * service, so the file name acts as a cache key. dir is only checked and passed on to encode.
   */
  private String createQrCodeFile(String content, String dir, String fileName)
  {
    String path = null;
    if ((!TextUtils.isEmpty(content)) && (!TextUtils.isEmpty(dir)) && (!TextUtils.isEmpty(fileName)))
    {
      path = getShareDir() + fileName;
      if (new File(path).exists())
          DebugLog.debug(TAG, "qrcode is existed!");
      else
      {
        path = null;
        try
        {
          if (this.encodeService != null)
          {
            DebugLog.debug(TAG, "call EncodeService createQRCode!");
            path = this.encodeService.encode(content, dir, fileName, 400);
          }
        }
        catch (RemoteException localRemoteException)
        {
            path = null;
        }
      }
    }
    else
    {
      DebugLog.debug(TAG, "content or savePath or saveName is null!");
    }
    return path;
  }

  public final void shareToTimeline(String previewText, String text, String widgetText, String localImagePath)
  {
    // previewText reaches sendShareIntent as the subject, text as the shared text and widgetText
    // as the extra text.
    shareToInstalledApp(this.context.getString(R.string.setting_tencent_mm_package), "com.tencent.mm.ui.tools.ShareToTimeLineUI", "text/plain", previewText, text, widgetText, localImagePath);
  }

  public final void shareToWeibo(String localImagePath, String widgetText)
  {
    String packageName = this.context.getString(R.string.setting_sina_weibo_package);
    shareToInstalledApp(packageName, ShareUtils.findTargetForPackage(this.context, packageName) != null ? ShareUtils.findTargetForPackage(context, packageName).getClassName() : null, "image/*", null, widgetText, null, localImagePath);
  }

  public final void shareImage(Activity activity, String title, String content, String previewText, String localImagePath)
  {
    QqWebShareParams localQqWebShareParams = QqShareHelper.buildShareParams(this.context, title, content, previewText, localImagePath);
    if (localQqWebShareParams != null)
      QqShareHelper.shareToQq(activity, localQqWebShareParams);
  }

  public final void shareToQzone(Activity activity, String title, String content, String previewText, String localImagePath)
  {
    Object localObject = ShareUtils.findTargetForPackage(this.context, this.context.getString(R.string.setting_qzone_package));
    if (localObject != null)
    {
        localObject = this.context.getString(R.string.setting_qzone_package);
        shareToInstalledApp((String)localObject, ShareUtils.findTargetForPackage(this.context, (String)localObject) != null ? ShareUtils.findTargetForPackage(this.context, (String)localObject).getClassName() : null, "image/*", null, content, null, localImagePath);
    }
    else if (localImagePath == null)
    {
        // With no image there is nothing to load, so the image list passed on is empty.
        shareToOthers(activity, title, content, previewText, null);
    }
    else
    {
      this.released = false;
      showWaitDialog();
      // ShareQrCallback receives title, content and previewText and forwards them with the loaded
      // path to shareToOthers.
      ImageLoader.loadBitmap(this.context, localImagePath, new ShareQrCallback(this, activity, title, content, previewText));
    }
  }

  /**
   * At most one image path goes into the list, because buildImageShareParams takes a list of
   * images.
   */
  final void shareToOthers(Activity activity, String previewText, String widgetText, String openUrl, String localImagePath)
  {
    List<String> localArrayList = new ArrayList<String>();
    if (localImagePath != null)
      localArrayList.add(localImagePath);
    QqMultiImageParams localQqMultiImageParams = QqShareHelper.buildImageShareParams(this.context, previewText, widgetText, openUrl, localArrayList);
    if (localQqMultiImageParams != null)
      QqShareHelper.shareToQzone(activity, localQqMultiImageParams);
  }

  private void shareToInstalledApp(String packageName, String className, String mimeType, String openUrl, String content, String widgetText, String localImagePath)
  {
    // isTargetInstalled needs both names non-empty, so a null class name from findTargetForPackage
    // also ends here with the not-installed toast.
    if (!ShareUtils.isTargetInstalled(this.context, packageName, className))
    {
      ToastUtils.showToastResId(this.context, R.string.setting_recommend_app_uninstalled_error_toast, true);
    }
    else
    {
      this.released = false;
      showWaitDialog();
      ImageLoader.loadBitmap(this.context, localImagePath, new ShareAppCallback(this, packageName, className, mimeType, openUrl, content, widgetText));
    }
  }

  public final void shareText(Context shareContext, String wxTitle, String text, String wxContent, String url, String imagePath)
  {
    shareContent(shareContext, wxTitle, text, wxContent, url, imagePath, null, null);
  }

  public final void shareContent(Context shareContext, String wxTitle, String text, String wxContent, String url, String imagePath, String qrContent, String topTitle)
  {
    // Calls from other threads are posted to a main-looper Handler created on first need, since
    // doShareContent shows a ProgressDialog on the UI thread.
    if (Thread.currentThread() != Looper.getMainLooper().getThread())
    {
      if (this.mainHandler == null)
          this.mainHandler = new Handler(Looper.getMainLooper());
        this.mainHandler.post(new ShareContentRunnable(this, shareContext, wxTitle, text, wxContent, url, imagePath, qrContent, topTitle));
    }
    else
        doShareContent(shareContext, wxTitle, text, wxContent, url, imagePath, qrContent, topTitle);
  }

  final void doShareContent(Context shareContext, String wxTitle, String text, String wxContent, String url, String imagePath, String qrContent, String topTitle)
  {
    TextUtils.isEmpty(qrContent);
    // This rebinds if the service was never connected or was lost. The connection callback arrives
    // later on the main thread, so during this call createQrCodeFile still gets only a cached file
    // or null.
    if (this.encodeService == null)
        bindEncodeService();
    this.released = false;
    // The hash of qrContent names the QR file, so equal contents reuse one file.
    String qrFileName = HashUtil.hash(qrContent);
    String qrCodePath = createQrCodeFile(qrContent, getShareDir(), qrFileName);
    showWaitDialog();
    // In startWeChatFriendShare, the loaded image becomes the theme image and qrCodePath becomes
    // the shared image.
    ImageLoader.loadBitmap(this.context, imagePath, new ShareWeChatCallback(this, shareContext, wxTitle, wxContent, text, url, qrCodePath, topTitle));
  }

  /**
   * The spinner is created once and reused, and it is shown only if not already visible, so
   * repeated shares don't stack dialogs.
   */
  private void showWaitDialog()
  {
    if (!this.released)
    {
      if (this.waitDialog == null)
      {
        DebugLog.debug(TAG, "mShareWaitDialog is null ,create Dialog!");
        this.waitDialog = new ProgressDialog(this.context, ProgressDialog.STYLE_SPINNER);
        this.waitDialog.setTitle(this.context.getString(R.string.waiting_dialog_title));
        this.waitDialog.setMessage(this.context.getString(R.string.waiting_dialog_content));
      }
      if ((this.waitDialog != null) && (!this.waitDialog.isShowing()))
      {
        DebugLog.debug(TAG, "mShareWaitDialog is not null ,show Dialog!");
        this.waitDialog.show();
      }
    }
  }

  final void dismissWaitDialog()
  {
    if ((!this.released) && (this.waitDialog != null))
    {
      DebugLog.debug(TAG, "dismissWaitDialog!");
      this.waitDialog.dismiss();
    }
  }
}

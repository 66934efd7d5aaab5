package com.iflytek.inputmethod.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.inputmethod.share.ShareItem;
import com.iflytek.inputmethod.share.ShareUtils;
import com.iflytek.inputmethod.smartisan.R;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * This class is helper for share to QQ..
 */
public final class QqShareHelper
{
    private static boolean initialized = false;
    static Tencent tencentClient;

    /**
     * Test if the current share item is for QQ.
     *
     * @param context A Context of the application package implementing this class.
     * @param shareItem the item to share.
     * @return {@code true} if the current share item is for QQ,{@code false} otherwise.
     */
    public static boolean isQqPackage(Context context, ShareItem shareItem)
    {
        // The match ignores case. shareItem.getPackageName() must not be null, because
        // equalsIgnoreCase is called on it.
        String myPackageName = context.getResources().getString(R.string.setting_qq_package);
        if (shareItem.getPackageName().equalsIgnoreCase(myPackageName))
        {
            return true;
        }
        return false;
    }

    /**
     * Test if current share application is input method application.
     *
     * @param context A Context of the application package implementing this class.
     * @return {@code true} if current share application is input method application,{@code false} otherwise.
     */
    public static boolean isInputMethodApp(Context context)
    {
        boolean returnCode = false;
        String packageName = context.getPackageName();
        // Only these two exact package names count. Any other name, including one with a further
        // suffix, returns false.
        if (packageName.equals("com.iflytek.inputmethod")
                || packageName.equals("com.iflytek.inputmethod.oem"))
        {
            returnCode = true;
        }
        return returnCode;
    }

    /**
     * 初始化腾讯SDK
     *
     * @param context
     * @return 初始化成功或者已经初始化过返回true;否则返回false
     */
    private static boolean initTencent(Context context)
    {
        // The client is created only once. If creation returns null, initialized stays false and
        // the next call tries again. Once it is true, it is never reset.
        if (tencentClient == null)
        {
            tencentClient = Tencent.createInstance("", context);
            if (tencentClient != null)
            {
                initialized = true;
            }
        }
        return initialized;
    }

    /**
     * Create share data of web page for QQ.
     *
     * @param context  A Context of the application package implementing this class.
     * @param title    share text.
     * @param summary  share summary.
     * @param tartgetUrl share url.
     * @param imageUrl share image URL.
     * @return Share data if summary is not null, otherwise data of share image, or null if there is no image either.
     */
    public static QqWebShareParams buildShareParams(Context context, String title,
                                                    String summary, String tartgetUrl,
                                                    String imageUrl)
    {
        QqWebShareParams webParams = null;

        webParams = new QqWebShareParams();

        String appName = context.getResources().getString(R.string.app_name);
        webParams.setAppName(appName);

        // Without a summary this becomes an image-only share of type 5, and title and tartgetUrl
        // are ignored. With no image either, null is returned.
        if (summary == null)
        {
            if (imageUrl != null)
            {
                webParams.setReqType(5);
                // ShareUtils.isUrl routes the reference to the remote field or the local field.
                // Only one of the two is ever set from imageUrl.
                boolean isUrl = ShareUtils.isUrl(imageUrl);
                if (isUrl)
                {
                    webParams.setImageUrl(imageUrl);
                }
                else
                {
                    webParams.setImageLocalUrl(imageUrl);
                }
            }
            else
            {
                webParams = null;
            }
        }
        else
        {
            webParams.setReqType(1);
            webParams.setSummary(summary);
            if (imageUrl != null)
            {
                boolean isUrl = ShareUtils.isUrl(imageUrl);
                if (isUrl)
                {
                    webParams.setImageUrl(imageUrl);
                }
                else
                {
                    webParams.setImageLocalUrl(imageUrl);
                }
            }

            // Missing title and target URL fall back to string resources, so a type 1 share always
            // carries both.
            if (title == null)
            {
                title = context.getResources().getString(R.string.share_default_title);
            }
            webParams.setTitle(title);
            if (tartgetUrl == null)
            {
                tartgetUrl = context.getString(R.string.setting_default_share_url);
            }
            webParams.setTargetUrl(tartgetUrl);
        }
        return webParams;
    }

    /**
     * Create QQ share parameter.
     *
     * @param context  the context major function of this class.
     * @param title    Text to share.
     * @param summary  Whether the summary of share.
     * @param tartgetUrl share url.
     * @param imageRefs explanation of the image sharing command.
     * @return Share text parameter if summary is not {@code null},otherwise, share image parameter.
     */
    public static QqMultiImageParams buildImageShareParams(Context context, String title,
                                                           String summary, String tartgetUrl,
                                                           List<String> imageRefs)
    {
        QqMultiImageParams multiImageParams = null;

        multiImageParams = new QqMultiImageParams();

        String appName = context.getResources().getString(R.string.app_name);
        multiImageParams.setAppName(appName);
        if (summary == null)
        {
            // imageRefs must not be null, since size() is called on it in both branches. An empty
            // list without a summary yields null.
            if (imageRefs.size() > 0)
            {
                // Every reference goes into the same list, whether it is a URL or a local path. No
                // isUrl check is made here, unlike buildShareParams.
                multiImageParams.setReqType(5);
                for (String path : imageRefs)
                {
                    multiImageParams.addImageUrl(path);
                }
            }
            else
            {
                multiImageParams = null;
            }
        }
        else
        {
            multiImageParams.setReqType(1);
            multiImageParams.setSummary(summary);

            // Type 1 needs a title and a target URL, or QqMultiImageParams.toBundle() returns
            // null. Defaults from resources fill them in.
            if (title == null)
            {
                title = context.getResources().getString(R.string.share_default_title);
            }
            multiImageParams.setTitle(title);
            if (tartgetUrl == null)
            {
                tartgetUrl = context.getString(R.string.setting_default_share_url);
            }
            multiImageParams.setTargetUrl(tartgetUrl);
            if (imageRefs.size() > 0)
            {
                for (String path : imageRefs)
                {
                    multiImageParams.addImageUrl(path);
                }
            }
        }
        return multiImageParams;
    }

    /**
     * Share to QQ Friend.
     *
     * @param activity parameter of container activity.
     * @param webParams share information.
     */
    public static void shareToQq(Activity activity, QqWebShareParams webParams)
    {
        // If the client cannot be created, the share is dropped silently with no callback.
        if (initTencent(activity.getApplicationContext()))
        {
            //if is main thread, call directly
            if (Thread.currentThread() != Looper.getMainLooper().getThread())
            {
                // The SDK call is posted to the main looper and runs later. tencentClient has
                // already been set above when the task reads it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new QqShareTask(activity, webParams));
            }
            else
            {
                tencentClient.shareToQQ(activity,
                                        webParams.toBundle(),
                                        new QqShareListener(activity));
            }
        }
    }

    /**
     * Share multi-image or text to QQ space.
     *
     * @param activity parameter of container activity.
     * @param multiImageParams share information.
     */
    public static void shareToQzone(Activity activity, QqMultiImageParams multiImageParams)
    {
        if (initTencent(activity.getApplicationContext()))
        {
            // Only type 1 goes through shareToQzone. Every other type, including image-only type 5
            // from buildImageShareParams, goes to publishToQzone.
            if (multiImageParams.getReqType() == 1)
            {
                //if is main thread, call directly
                if (Thread.currentThread() != Looper.getMainLooper().getThread())
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new QzoneShareTask(activity, multiImageParams));
                }
                else
                {
                    tencentClient.shareToQzone(activity,
                                               multiImageParams.toBundle(),
                                               new QqShareListener(activity));
                }
            }
            else
            {
                //if is main thread, call directly
                if (Thread.currentThread() != Looper.getMainLooper().getThread())
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new QzonePublishTask(activity, multiImageParams));
                }
                else
                {
                    tencentClient.publishToQzone(activity,
                                                 multiImageParams.toBundle(),
                                                 new QqShareListener(activity));
                }
            }
        }
    }
}

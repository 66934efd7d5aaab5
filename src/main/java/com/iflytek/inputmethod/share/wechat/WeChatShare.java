package com.iflytek.inputmethod.share.wechat;

import android.content.Context;
import android.os.Build;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.log.DebugLog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

/**
 * Wrapper class for Wechat SDK.
 */
public class WeChatShare
{
    private static IWXAPI api;
    private static final String TAG = WeChatShare.class.getSimpleName();

    /**
     * Test if current Context support share to Wechat.
     *
     * @param context A Context of the application package implementing this class.
     * @return {@code true} if current Context support share to Wechat,{@code false} otherwise.
     */
    public static boolean isAvailable(Context context)
    {
        // Registers again on every check. A failed registration clears api, so the checks below
        // all fail and later share calls return false.
        register(context, "YOUR_WECHAT_APP_ID");
        boolean supports;
        // Requires a non-null api, an installed app that reports API support, and an SDK level of
        // at least 7.
        supports = api != null && (api == null ? false : api.isWXAppInstalled()) &&
                (api == null ? false : api.isWXAppSupportAPI())
                && Build.VERSION.SDK_INT >= 7;
        return supports;
    }

    /**
     * Register this application to Wechat.
     *
     * @param context A Context of the application package implementing this class.
     * @param appId   appID of this application.
     * @return {@code true} if the registration is successful.
     */
    public static boolean register(Context context, String appId)
    {
        try
        {
            // The api is created once, from the application context. registerApp still runs on
            // every call.
            if (api == null)
            {
                api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
            }
            boolean result = api.registerApp(appId);
            if (result)
            {
                return true;
            }
        }
        catch (Exception ignore)
        {
        }
        // Reached on a failed registration or on any exception. Clearing api makes every share
        // method return false until register succeeds again.
        api = null;
        return false;
    }

    /**
     * Test if support share to Wechat's Timeline.
     *
     * @return {@code true} if support share to Wechat's Timeline;{@code false} otherwise.
     */
    public static boolean supportsTimeline()
    {
        // Timeline sharing needs the installed app to report an API level of at least this value.
        // It returns false when not registered.
        return api != null && api.getWXAppSupportAPI() >= 0x21020001;
    }

    /**
     * Share text to Wechat.
     *
     * @param text The text to share.
     * @return {@code true} if the request was sent.
     */
    public static boolean shareText(String text, int scene)
    {
        // Each share method returns false without sending when register has not succeeded. Each
        // then re-registers before building the request.
        if (api == null)
        {
            return false;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // A text share has no title or thumbnail. The text is reused as the message description.
        WXMediaMessage msg = buildMessage(textObj, null, text, null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        //WXSceneSession SendMessageToWX.Req.WXSceneSession  Share friends
        //WXSceneTimeline SendMessageToWX.Req.WXSceneTimeline Share circle of friends.
        req.scene = scene;

        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug(TAG, "textShare text = "
                    + text + "scene = " + scene);
        }
        return api.sendReq(req);
    }

    /**
     * Share image to Wechat.
     *
     * @param shareImagePath The Local Address of the Image.
     * @return {@code true} if the request was sent.
     */
    public static boolean shareLocalImage(String shareImagePath, int scene)
    {
        if (api == null)
        {
            return false;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        // A null, empty or non-existent path returns false and sends nothing.
        if (shareImagePath != null && shareImagePath.length() != 0)
        {
            if (new File(shareImagePath).exists())
            {
                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(shareImagePath);
                // The thumbnail is requested at 200 by 200. Image and web page shares use the same
                // size, while emoji uses 100 by 100.
                int dstWidth = 200;
                int dstHeight = 200;
                WXMediaMessage localMsg = buildMessage(imageObject, null, null,
                        BitmapUtils.getThumbBytes(shareImagePath, dstWidth, dstHeight));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = localMsg;
                //WXSceneSession SendMessageToWX.Req.WXSceneSession  Share friends
                //WXSceneTimeline SendMessageToWX.Req.WXSceneTimeline Share circle of friends.
                req.scene = scene;
                if (DebugLog.isDebugLogging())
                {
                    DebugLog.debug(TAG, "localImageShare shareImagePath = "
                            + shareImagePath + "dstWidth = " + dstWidth
                            + "dstHeight = " + dstHeight + "scene = " + scene);
                }
                return api.sendReq(req);
            }
        }
        return false;
    }

    /**
     * Share web page to Wechat.
     *
     * @param webPageUrl  Share Link Address.
     * @param title       Share subject.
     * @param description Shared summary.
     * @param thumbPath   Path of the thumbnail image.
     * @return {@code true} if the request was sent.
     */
    public static boolean shareWebpage(String webPageUrl, String title, String description,
                                       String thumbPath, int scene)
    {
        if (api == null)
        {
            return false;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webPageObject = new WXWebpageObject();
        webPageObject.webpageUrl = webPageUrl;

        int dstWidth = 200;
        int dstHeight = 200;
        // thumbPath is passed to getThumbBytes unchecked. A null result leaves thumbData unset in
        // buildMessage.
        WXMediaMessage msg = buildMessage(webPageObject, title, description,
                BitmapUtils.getThumbBytes(thumbPath, dstWidth, dstHeight));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //WXSceneSession SendMessageToWX.Req.WXSceneSession  Share friends
        //WXSceneTimeline SendMessageToWX.Req.WXSceneTimeline Share circle of friends.
        req.scene = scene;
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug(TAG, "webPageShare url = "
                    + webPageUrl + "title = "
                    + title + "des = "
                    + description + "scene = " + scene);
        }
        return api.sendReq(req);
    }

    /**
     * Share emoji to Wechat.
     *
     * @param shareEmojiPath Path of the emoji file.
     * @return {@code true} if the request was sent.
     */
    public static boolean shareEmoji(String shareEmojiPath)
    {
        if (api == null)
        {
            return false;
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXEmojiObject emoji = new WXEmojiObject();
        emoji.emojiPath = shareEmojiPath;

        int dstWidth = 100;
        int dstHeight = 100;
        WXMediaMessage msg = buildMessage(emoji, null, null,
                BitmapUtils.getThumbBytes(shareEmojiPath, dstWidth, dstHeight));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("emoji");
        req.message = msg;
        //WXSceneSession SendMessageToWX.Req.WXSceneSession  Share friends
        //WXSceneTimeline SendMessageToWX.Req.WXSceneTimeline Share circle of friends.
        req.scene = 0;
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug(TAG, "emojiShare path = "
                    + shareEmojiPath + "dstWidth = " + dstWidth
                    + "dstHeight = " + dstHeight + "scene = " + 0);
        }
        return api.sendReq(req);
    }

    private static WXMediaMessage buildMessage(WXMediaMessage.IMediaObject mediaObject, String title,
                                               String description, byte[] thumbData)
    {
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObject;
        // Null arguments are skipped, so those message fields keep whatever defaults
        // WXMediaMessage gives them.
        if (title != null)
        {
            msg.title = title;
        }
        if (description != null)
        {
            msg.description = description;
        }
        if (thumbData != null)
        {
            msg.thumbData = thumbData;
        }
        return msg;

    }

    private static String buildTransaction(final String media)
    {
        // This is the media tag followed by the current time in milliseconds, for example "img"
        // and 1234 give "img1234". Two requests of the same type in the same millisecond get the
        // same string.
        return media + System.currentTimeMillis();
    }
}

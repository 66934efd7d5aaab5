// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves. WeChat is the
// phone's package com.tencent.mm: the API answers that it is installed (and supports the API) when the
// package manager has that package, its API level is the level the installed app declares in its meta-data,
// and a request goes to that app as an Intent: SEND of the picture (image/*, the message's description as
// its text) or of the text or page address, with the message's title, the request's scene and transaction.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class WXAPIFactory {
    private static final String WECHAT = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                return wechat(context) != null;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public int getWXAppSupportAPI() {
                ApplicationInfo info = wechat(context);
                return info == null || info.metaData == null ? 0 : info.metaData.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION");
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                WXMediaMessage.IMediaObject object = send.message.mediaObject;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Intent.EXTRA_SUBJECT, send.message.title).putExtra(Intent.EXTRA_TEXT, send.message.description)
                        .putExtra("scene", send.scene).putExtra("transaction", send.transaction);
                if (object instanceof WXTextObject || object instanceof WXWebpageObject) {
                    intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, object instanceof WXTextObject
                            ? ((WXTextObject) object).text : ((WXWebpageObject) object).webpageUrl);
                } else {
                    String picture = object instanceof WXEmojiObject ? ((WXEmojiObject) object).emojiPath
                            : ((WXImageObject) object).imagePath;
                    intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }

    /** The installed WeChat, or null. */
    private static ApplicationInfo wechat(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(WECHAT, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. QQ is the phone's package
// com.tencent.mobileqq: when the package manager has it, a share goes to that app as an Intent (SEND, with the
// share's parameters as extras, and a local picture as the stream) and the listener hears that it is done;
// else the listener hears that QQ is not installed and nothing is sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class Tencent {
    /** Error code the listener gets when QQ is not installed. */
    public static final int ERROR_NOT_INSTALLED = -6;

    private static final String QQ = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    private void send(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ, 0);
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ).setType("text/plain")
                    .putExtras(params == null ? Bundle.EMPTY : params);
            String picture = intent.getStringExtra("imageLocalUrl");
            if (picture != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picture)));
            }
            activity.startActivity(intent);
            if (listener != null) {
                listener.onComplete(params);
            }
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "app " + appId + ": QQ not installed"));
            }
        }
    }
}

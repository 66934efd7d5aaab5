/*
 * Holds the fields for a QQ friend share and, through toBundle, turns them into the Bundle that
 * QqShareHelper.shareToQq and QqShareTask pass to shareToQQ. reqType picks which keys go in, and
 * an invalid mix gives null instead of a Bundle.
 */
package com.iflytek.inputmethod.share.qq;

import android.os.Bundle;

/**
 * This class define qq share parameters.
 */
public final class QqWebShareParams extends ShareParams
{
    private String imageUrl;
    private String imageLocalUrl;
    private String audioUrl;
    private int cflag;

    public QqWebShareParams()
    {
        reqType = 1;
        cflag = 0;
        cflag &= 0xfffffd;
    }

    public final void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public final void setImageLocalUrl(String imageLocalUrl)
    {
        this.imageLocalUrl = imageLocalUrl;
    }

    public final Bundle toBundle()
    {
        Bundle bundle = null;

        //request type 5: local image, 2: audio
        boolean isPropertiesValid = true;
        // Type 5 fails when only imageUrl is set, as buildShareParams does for a web address, and
        // toBundle then returns null. Any type also fails when appName, targetUrl, title and
        // summary are all null.
        if ((reqType == 5 && imageLocalUrl == null)
                || (reqType == 2 && audioUrl == null)
                || (appName == null && targetUrl == null && title == null && summary == null))
        {
            isPropertiesValid = false;
        }

        if (isPropertiesValid)
        {
            bundle = new Bundle();
            if (reqType == 5)
            {
                bundle.putString("imageLocalUrl", imageLocalUrl);
            }
            else if (reqType == 2)
            {
                bundle.putString("audio_url", audioUrl);
            }
            else
            {
                bundle.putString("title", title);
                bundle.putString("summary", summary);
                bundle.putString("targetUrl", targetUrl);
                // Optional media keys are added only when set, so a plain type 1 share carries no
                // image or audio keys.
                if (imageUrl != null)
                {
                    bundle.putString("imageUrl", imageUrl);
                }
                if (imageLocalUrl != null)
                {
                    bundle.putString("imageLocalUrl", imageLocalUrl);
                }
                if (audioUrl != null)
                {
                    bundle.putString("audio_url", audioUrl);
                }
            }
            // Written for every valid type, so a type 5 bundle holds imageLocalUrl, appName,
            // req_type 5 and cflag.
            bundle.putString("appName", appName);
            bundle.putInt("req_type", reqType);
            bundle.putInt("cflag", cflag);
        }
        return bundle;
    }
}

/*
 * Collects QZone share fields and turns them into the Bundle that QqShareHelper and the Qzone
 * tasks pass to the Tencent client's shareToQzone or publishToQzone. Callers set the inherited
 * fields and add image paths, then call toBundle. toBundle checks the fields against reqType and
 * returns null when they do not fit.
 */
package com.iflytek.inputmethod.share.qq;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * This class define QZone share parameters.
 */
public final class QqMultiImageParams extends ShareParams
{
    //Image URLs or local image paths to share.
    private ArrayList<String> imageUrls;

    //Qzone addition parameter.The video of local path.
    private String videoPath;

    public QqMultiImageParams()
    {
        imageUrls = new ArrayList<String>();
        // Defaults to type 1, which toBundle accepts only once title, targetUrl and summary are
        // all set.
        reqType = 1;
    }

    public final void addImageUrl(String imageUrl)
    {
        imageUrls.add(imageUrl);
    }

    public final Bundle toBundle()
    {
        Bundle bundle = null;

        //request type 1: default, 3: image, 4: video, 5: image only
        boolean isPropertiesValid = true;
        // Type 5 needs no summary but needs at least one image; every other type needs a summary.
        if ((summary == null && reqType != 5)
                || (reqType == 4 && videoPath == null)
                || (reqType == 5 && imageUrls.size() == 0)
                || (reqType == 1 && (title == null || targetUrl == null)))
        {
            isPropertiesValid = false;
        }

        if (isPropertiesValid)
        {
            bundle = new Bundle();
            if (reqType == 3)
            {
                bundle.putInt("req_type", reqType);
                bundle.putString("summary", summary);

                if (imageUrls.size() > 0)
                {
                    bundle.putStringArrayList("imageUrl", imageUrls);
                }
            }
            else if (reqType == 4)
            {
                bundle.putInt("req_type", reqType);
                bundle.putString("summary", summary);
                bundle.putString("videoPath", videoPath);
            }
            else
            {
                // Types 1 and 5 both land here. For example, type 5 with two images and no summary
                // writes title, targetUrl and summary as whatever was set, null included, plus the
                // two-item list.
                bundle.putString("appName", appName);
                bundle.putString("title", title);
                bundle.putString("targetUrl", targetUrl);
                bundle.putString("summary", summary);

                if (imageUrls.size() > 0)
                {
                    bundle.putStringArrayList("imageUrl", imageUrls);
                }
            }
        }
        return bundle;
    }
}

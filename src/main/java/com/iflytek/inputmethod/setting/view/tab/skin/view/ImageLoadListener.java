/*
 * Receives the result of loading the banner bitmap and decides whether the panel's main image
 * shows it. A bitmap is used only when its aspect ratio is close to a 302 by 61 dp slot.
 * Otherwise, or when the bitmap is null, the panel falls back to showDefaultImage. For bannerType
 * 1 each outcome is logged as an event map with the result, a network label and the scene. Only
 * the success entry also carries the time elapsed since panel.loadStartTime.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.graphics.Bitmap;
import android.view.View;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.framework.image.callback.BitmapLoadCallback;

import java.util.TreeMap;

final class ImageLoadListener
    implements BitmapLoadCallback
{

    final SkinBannerView panel;

    ImageLoadListener(SkinBannerView skinbannerview)
    {
        panel = skinbannerview;
    }

    @Override
    public final void onLoadComplete(String s, Bitmap bitmap, String s1)
    {
        if(bitmap != null)
        {
            int i = bitmap.getWidth();
            int j = bitmap.getHeight();
            // The slot is converted from dp to px so that it is compared in the same units as the
            // bitmap size. For example, at density 3 the slot is 906 by 183 px.
            int k = NumberUtils.dipToPx(panel.context, 302);
            int l = NumberUtils.dipToPx(panel.context, 61);
            if(BitmapUtils.isAspectClose(i, j, k, l))
            {
                panel.mainImage.setImageBitmap(bitmap);
                // The logo is hidden once the real image is in place.
                panel.logoImage.setVisibility(View.GONE);
                if(panel.bannerType == 1)
                {
                    TreeMap treemap = new TreeMap();
                    treemap.put("opcode", "FT18002");
                    treemap.put("d_ret", "suc");
                    treemap.put("d_type", "native");
                    treemap.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(panel.context)));
                    // Elapsed milliseconds between the panel's recorded start time and now. The
                    // two failure entries below leave this key out.
                    treemap.put("d_cost", String.valueOf(System.currentTimeMillis() - panel.loadStartTime));
                    treemap.put("d_scene", "2");
                    if(panel.assistService.getLogger() != null)
                    {
                        panel.assistService.getLogger().recordMap(1, treemap);
                        panel.assistService.getLogger().flush();
                    }
                }
            } else
            {
                // A bitmap whose shape does not match the slot is never shown. The default image
                // is used instead, and the logo is not hidden on this path.
                panel.showDefaultImage();
                if(panel.bannerType == 1)
                {
                    TreeMap treemap1 = new TreeMap();
                    treemap1.put("opcode", "FT18002");
                    treemap1.put("d_ret", "fail");
                    treemap1.put("d_type", "native");
                    treemap1.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(panel.context)));
                    treemap1.put("d_scene", "2");
                    if(panel.assistService.getLogger() != null)
                    {
                        panel.assistService.getLogger().recordMap(1, treemap1);
                        panel.assistService.getLogger().flush();
                    }
                }
            }
        } else
        {
            // A null bitmap gets the same fallback and the same failure entry as a bitmap with a
            // mismatched shape.
            panel.showDefaultImage();
            if(panel.bannerType == 1)
            {
                TreeMap treemap2 = new TreeMap();
                treemap2.put("opcode", "FT18002");
                treemap2.put("d_ret", "fail");
                treemap2.put("d_type", "native");
                treemap2.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(panel.context)));
                treemap2.put("d_scene", "2");
                if(panel.assistService.getLogger() != null)
                {
                    panel.assistService.getLogger().recordMap(1, treemap2);
                    panel.assistService.getLogger().flush();
                }
            }
        }
    }
}

/*
 * Forwards a click on the banner's close button to the banner's close callback, and does nothing
 * when no callback has been set.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener
{
    final SkinBannerView banner;

    BannerCloseListener(SkinBannerView banner)
    {
        this.banner = banner;
    }

    @Override
    public void onClick(View view)
    {
        if (banner.closeListener != null)
        {
            banner.closeListener.onDone();
        }
    }
}

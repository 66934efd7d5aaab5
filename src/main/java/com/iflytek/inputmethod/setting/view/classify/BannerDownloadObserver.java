/*
 * Watches download status changes for one expression item. When a change of download type 8
 * matches the item's URL, it asks the page handler to register the page as emoji listener again;
 * the other callbacks are empty.
 */
package com.iflytek.inputmethod.setting.view.classify;

import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

final class BannerDownloadObserver extends DownloadObserver
{
    final ExpressionClassifyPage page;
    final NetExpressionInfoItem item;

    BannerDownloadObserver(ExpressionClassifyPage page, NetExpressionInfoItem item)
    {
        this.page = page;
        this.item = item;
    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo info)
    {
        if(info == null || item == null)
            return;

        String downloadUrl = info.getUrl();
        // An item without a download URL matches any URL, so then only the type check filters.
        if((item.getDownloadUrl() == null || item.getDownloadUrl().equals(downloadUrl)) && info.getType() == 8)
            page.handler.sendEmptyMessage(PageMessageHandler.UPGRADE_EXPRESSION_SUCCESS);
    }

    @Override
    public final void onAdded(DownloadObserverInfo info)
    {
    }

    @Override
    public final void onRemoved(DownloadObserverInfo info)
    {
    }

    @Override
    public final void onFinished(DownloadObserverInfo info)
    {
    }
}

/*
 * Install-click handler for one AppItemView: when the view's position lies inside its parent's app
 * list, it passes that ItemInfo to AppItemView.handleInstallClick; a null list or an out-of-range
 * position ignores the click.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

final class CardListClickListener implements View.OnClickListener
{
    final AppItemView dataStub;

    CardListClickListener(AppItemView hotSpotDataStub)
    {
        dataStub = hotSpotDataStub;
    }

    @Override
    public final void onClick(View view)
    {
        if(dataStub.parent.appList != null && dataStub.parent.appList.size() > dataStub.position)
            AppItemView.handleInstallClick(dataStub, (ItemInfo)dataStub.parent.appList.get(dataStub.position));
    }
}

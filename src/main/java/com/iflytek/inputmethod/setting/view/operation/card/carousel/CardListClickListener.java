package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

import com.iflytek.inputmethod.setting.view.tab.appRecommend.entity.ItemInfo;

final class CardListClickListener implements View.OnClickListener
{
    final PhraseGroupDataStub dataStub;

    CardListClickListener(PhraseGroupDataStub hotSpotDataStub)
    {
        dataStub = hotSpotDataStub;
    }

    @Override
    public final void onClick(View view)
    {
        // Null items or a selectedIndex past the end make the click do nothing instead of throwing
        // IndexOutOfBoundsException.
        if(dataStub.groupData.items != null && dataStub.groupData.items.size() > dataStub.selectedIndex)
            PhraseGroupDataStub.access$1500(dataStub, (ItemInfo)dataStub.groupData.items.get(dataStub.selectedIndex));
    }
}

/*
 * Handles the switch control in a card header. It moves the card to its next page of four items,
 * then rebinds each existing item view in place rather than rebuilding the rows.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.view.View;

final class CardCallbacks
        implements View.OnClickListener
{
    final CardGroupView owner;

    CardCallbacks(CardGroupView view)
    {
        this.owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        {
            this.owner.advancePage();
            if (this.owner.itemViews == null)
            {
                return;
            }
            if (this.owner.visibleIndexes == null || this.owner.visibleIndexes.size() == 0)
            {
                return;
            }
            for (int i = 0; i < this.owner.itemViews.size(); i++)
            {
                // Item view i shows visibleIndexes[i], because createItemsView builds the views in
                // that same order.
                int index = this.owner.visibleIndexes.get(i).intValue();
                this.owner.itemViews.get(i).bind(index);
            }
        }
    }
}

/*
 * Opens the keyword dialog with the add title only when the clicked row has no usable first
 * keyword. If the row already has one, the click does nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.smartisan.R;

//
// 添加关键字
//
final class AddKeywordEmptyClickListener implements View.OnClickListener
{
    final SoundEggAdapter adapter;
    final int position;

    AddKeywordEmptyClickListener(SoundEggAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
         // Any failing step counts as having no keyword: a missing list, an index outside 0 to
         // size minus one, a null item, an empty keyword array or a null first entry.
         if (adapter.items == null || adapter.items == null || position < 0 ||
         position >= adapter.items.size() || adapter.items.size() <= 0 ||
         adapter.items.get(position) == null || ((SoundEggItem)adapter.items.get(position)).getKeywords() == null ||
         ((SoundEggItem)adapter.items.get(position)).getKeywords().length <= 0 || ((SoundEggItem)adapter.items.get(position)).getKeywords()[0] == null
        )
        {
            SoundEggAdapter.showKeywordDialog(adapter, position, adapter.context.getString(R.string.setting_add_caidan_keyword));
        }
    }
}

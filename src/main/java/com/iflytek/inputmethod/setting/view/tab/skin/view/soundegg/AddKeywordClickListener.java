/*
 * Handles a click on a row's add-keyword button by opening the adapter's keyword dialog for that
 * row. The dialog title depends on whether the row's item already holds a first keyword.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.smartisan.R;

//
// 添加关键字（添加按钮）
//
final class AddKeywordClickListener implements View.OnClickListener
{
    final SoundEggAdapter adapter;
    final int position;

    AddKeywordClickListener(SoundEggAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
        // The checks run in order: the list, the index range, the item, its keyword array, then
        // that array's first entry. This order means no null or out-of-range access can happen. A
        // row that already has a first keyword gets the reset title.
        if (adapter.items != null && position >= 0 && position < adapter.items.size() &&
        adapter.items.size() > 0 && adapter.items.get(position) != null && ((SoundEggItem)adapter.items.get(position)).getKeywords() != null && ((SoundEggItem)adapter.items.get(position)).getKeywords().length > 0 && ((SoundEggItem)adapter.items.get(position)).getKeywords()[0] != null)
        {
            SoundEggAdapter.showKeywordDialog(adapter, position, adapter.context.getString(R.string.setting_reset_caidan_keyword_only_chinese));
        } else
        {
            SoundEggAdapter.showKeywordDialog(adapter, position, adapter.context.getString(R.string.setting_add_caidan_keyword));
        }
    }
}

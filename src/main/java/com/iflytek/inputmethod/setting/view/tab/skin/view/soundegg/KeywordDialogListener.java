/*
 * Handles the keyword dialog's save and cancel for one row. On save it logs an operation code and
 * validates the text from the adapter's dialog helper. It then either shows a toast explaining the
 * rejection or stores the keyword as the row's only keyword. In that case it also refreshes the
 * list, closes the dialog and calls the listener's onAdd.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.widget.Toast;

import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.TreeMap;

//
// 添加关键字(保存)
//
final class KeywordDialogListener implements KeywordDialogCallback
{
    final SoundEggAdapter adapter;
    final int position;
    
    KeywordDialogListener(SoundEggAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onConfirm()
    {
        TreeMap treemap = new TreeMap();
        treemap.put("opcode", "FT28005");
        if (adapter.externalService.getLogger() != null)
        {
            adapter.externalService.getLogger().recordMap(1, treemap);
        }
        // Null or empty input falls to the last branch and shows the empty-keyword toast, leaving
        // the dialog open.
        if (adapter.dialogHelper.getKeyword() != null && adapter.dialogHelper.getKeyword().length() > 0)
        {
            // The limit is 5 characters, matching the counter shown in the edit view. A keyword of
            // 6 or more characters is refused and the dialog stays open.
            if (adapter.dialogHelper.getKeyword().length() > 5)
            {
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.setting_beyound_max_caidan_keyword), 0).show();
            } else
            {
                // A keyword that isKeywordUsed reports as taken, checked with this row's position,
                // is refused and the dialog stays open.
                if (SoundEggAdapter.isKeywordUsed(adapter, adapter.dialogHelper.getKeyword(), position))
                {
                    Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.setting_has_same_caidan_keyword), 0).show();
                    return;
                }
                // The new single-element array replaces any earlier keywords, so the row holds
                // exactly one after saving.
                String as[] = (new String[] {
                    adapter.dialogHelper.getKeyword()
                });
                // If the list has shrunk to this position or below, the keyword is not stored. The
                // dialog still closes and onAdd still fires.
                if (adapter.items.size() > position)
                {
                    ((SoundEggItem)adapter.items.get(position)).setKeywords(as);
                }
                adapter.notifyDataSetChanged();
                adapter.dialog.dismiss();
                if (adapter.listener != null)
                {
                    adapter.listener.onAdd();
                }
            }
        } else
        {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.setting_not_has_null_caidan_keyword), 0).show();
        }
    }

    public final void onCancel()
    {
        adapter.dialog.dismiss();
    }
}

/*
 * Turns a click on a row into the listener's onPlay for the position captured at construction.
 * Nothing happens when the adapter has no listener.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

//
// item上的一些操作
//
final class ItemActionClickListener implements View.OnClickListener
{
    final SoundEggAdapter adapter;
    final int position;

    ItemActionClickListener(SoundEggAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
        if (adapter.listener != null)
        {
            adapter.listener.onPlay(position);
        }
    }
}

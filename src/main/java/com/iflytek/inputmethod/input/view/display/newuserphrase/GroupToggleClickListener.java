/*
 * Row-area click handler: it calls the listener's onGroupClick with the captured position and
 * false, and skips the call when that position is not below the entry count or no listener is set.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

final class GroupToggleClickListener implements View.OnClickListener
{
    final int position;
    final PhraseExpandListAdapter adapter;

    GroupToggleClickListener(PhraseExpandListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
        if ((this.adapter.dataSource.getEntryCount() > position) && (this.adapter.listener != null))
            this.adapter.listener.onGroupClick(position, false);
    }
}

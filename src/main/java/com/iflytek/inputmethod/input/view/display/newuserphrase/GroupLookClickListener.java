/*
 * Look-button click handler: it calls the listener's onGroupClick with the captured position and
 * true, but only while that position is below the data source's entry count and a listener exists.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

final class GroupLookClickListener implements View.OnClickListener
{
    final int position;
    final PhraseExpandListAdapter adapter;

    GroupLookClickListener(PhraseExpandListAdapter myAdapter, int myPosition)
    {
        this.adapter = myAdapter;
        this.position = myPosition;
    }

    public final void onClick(View view)
    {
        if ((this.adapter.dataSource.getEntryCount() > this.position) && (this.adapter.listener != null))
            this.adapter.listener.onGroupClick(this.position, true);
    }
}

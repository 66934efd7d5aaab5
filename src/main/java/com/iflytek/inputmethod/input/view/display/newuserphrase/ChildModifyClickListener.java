/*
 * Click handler for a child row's modify button: it passes the captured group position to the
 * adapter's listener, and does nothing when no listener is set.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

final class ChildModifyClickListener implements View.OnClickListener
{
    final int position;
    final PhraseExpandListAdapter adapter;

    ChildModifyClickListener(PhraseExpandListAdapter myAdapter, int myPos)
    {
        this.adapter = myAdapter;
        this.position = myPos;
    }

    public final void onClick(View view)
    {
        if (this.adapter.listener != null)
            this.adapter.listener.onChildModify(this.position);
    }
}

/*
 * Caches the views of one inflated child row so the adapter can rebind a recycled row through its
 * tag without looking the views up again.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ChildViewHolder
{
    public LinearLayout deleteContainer;
    public LinearLayout modifyContainer;
    public TextView modifyView;
    public LinearLayout setTopContainer;
    final PhraseExpandListAdapter adapter;

    ChildViewHolder(PhraseExpandListAdapter adapter)
    {
        this.adapter = adapter;
    }
}

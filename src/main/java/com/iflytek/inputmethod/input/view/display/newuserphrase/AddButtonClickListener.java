/*
 * Click handler for a page's add button: when the page has a callback, it reports a stats event
 * and then asks the callback to add a phrase to that page's group.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;

final class AddButtonClickListener implements View.OnClickListener
{
    final PhrasePageView page;

    AddButtonClickListener(PhrasePageView pageView)
    {
        this.page = pageView;
    }

    public final void onClick(View view)
    {
        if ((this.page.actionCallback != null))
        {
            this.page.reportEvent("FT19007", "d_from", "0");
            this.page.actionCallback.onAddPhrase(this.page.groupIndex);
        }
    }
}

/*
 * Handles taps on the load-more footer by asking the layout's listener for more rows, unless the
 * footer's spinner is showing, so a tap during a load starts nothing.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final FooterView footer;
    final ListLayout owner;
    FooterClickListener(FooterView footer,ListLayout owner){
    	this.footer = footer;
    	this.owner = owner;
    }
    
    @Override
    public final void onClick(View view) {
        if ((this.footer.progressBar.getVisibility() != View.VISIBLE) && (owner.loadMoreListener != null))
        	owner.loadMoreListener.onLoadMore();
    }
}

/*
 * Handles taps on the full-screen loading view by calling onReload on the layout's listener, if
 * one is set, whether the view shows the spinner or the reload icon.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.view.View;

final class LoadingClickListener implements View.OnClickListener {
    final LoadingView loadingView;
    final ListLayout owner;

    LoadingClickListener(LoadingView loadingView, ListLayout owner) {
        this.loadingView = loadingView;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (loadingView.owner.loadMoreListener != null)
        	loadingView.owner.loadMoreListener.onReload();
    }
}

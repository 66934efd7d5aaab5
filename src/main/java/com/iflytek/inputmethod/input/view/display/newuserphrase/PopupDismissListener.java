package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.smartisan.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final UserPhraseManagerActivity activity;

    PopupDismissListener(UserPhraseManagerActivity host) {
        super();
        activity = host;
    }

    @Override
    public final void onDismiss() {
        // The menu icon is restored after the activity call. INVISIBLE, so the dimmed area
        // keeps its space. It may be null.
        activity.postDefaultRefresh();
        activity.menuButton.setImageResource(R.drawable.menu_ic);
        if (activity.menuLeftView != null) {
            activity.menuLeftView.setVisibility(View.INVISIBLE);
        }
    }
}

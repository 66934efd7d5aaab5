/*
 * Tab title variant that hides its title text once built and sets a DIP_8 bottom margin on its
 * frame layout params.
 */
package com.iflytek.inputmethod.setting.base.tab;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.smartisan.R;

/**
 * A {@link TabTitleView} implementation which hides its title text.
 *
 */
public final class CompactSubView extends TabTitleView {

    public CompactSubView(Context context) {
        super(context);
        titleText.setVisibility(View.GONE);
    }

    @Override
    protected void applyBottomMargin(FrameLayout.LayoutParams frameParams) {
        Resources r = getResources();
        // getDimension returns pixels, and the cast drops any fraction.
        frameParams.bottomMargin = (int) r.getDimension(R.dimen.DIP_8);
    }


}

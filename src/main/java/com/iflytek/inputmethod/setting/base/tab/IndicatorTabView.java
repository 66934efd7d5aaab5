/*
 * Tab title that shows selection with an image strip under the title and a change of text colour.
 * The constructor stretches the title to full width and sets the content padding to zero.
 * Whichever state method runs first creates the indicator. The indicator is then shown for the
 * pressed state and made invisible for the normal one.
 */
package com.iflytek.inputmethod.setting.base.tab;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.smartisan.R;

/**
 * TabTitleView implementation that marks the selected tab
 * with an indicator image below the title.
 *
 */
public final class IndicatorTabView extends TabTitleView {

    private ImageView indicator;

    public IndicatorTabView(Context context) {
        super(context, (byte) 0);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleParams);
        setContentPadding(0);
    }

    @Override
    public void applyPressedState() {
        initViews();
        indicator.setVisibility(View.VISIBLE);
        Resources res = context.getResources();
        titleText.setTextColor(res.getColor(R.color.setting_tab_pressed_text_color));
    }

    @Override
    public void applyNormalState() {
        initViews();
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab keeps the same height
        // in both states.
        indicator.setVisibility(View.INVISIBLE);
        Resources res = context.getResources();
        titleText.setTextColor(res.getColor(R.color.setting_tab_normal_text_color));
    }


    private void initViews() {
        // The null check means repeated state changes add the indicator to the layout only once.
        if (indicator == null) {
            indicator = new ImageView(this.getContext());
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.BOTTOM;
            indicator.setLayoutParams(imageParams);
            indicator.setBackgroundResource(R.drawable.setting_tab_selected_bg);
            addView(indicator);
        }
    }

}

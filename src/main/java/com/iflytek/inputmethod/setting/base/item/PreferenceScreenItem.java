/*
 * Settings row that inflates the xpreference_screen layout and stores its title and summary text
 * views in the fields SettingItem writes to; showDivider later makes the row's divider view
 * visible.
 */
package com.iflytek.inputmethod.setting.base.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

public final class PreferenceScreenItem extends SettingItem {

    public PreferenceScreenItem(Context context) {
        super(context);
    }

    public PreferenceScreenItem(Context context, int titleRes) {
        super(context, titleRes);
    }

    @Override
    protected final View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout's root view is returned unattached.
        View view = inflater.inflate(R.layout.xpreference_screen, null);

        titleView = (TextView) view.findViewById(R.id.preference_screen_title);
        summaryView = (TextView) view.findViewById(R.id.preference_screen_summary);

        return view;
    }

    public final void showDivider() {
        View divider = getView().findViewById(R.id.preference_screen_divider);
        divider.setVisibility(View.VISIBLE);
    }
}

/*
 * A 60dp footer row at the end of the list that shows a small spinner with a waiting text, a
 * reload text, or nothing. ListLayout creates it, adds it to the list and removes it as a footer,
 * and switches its look through showLoading, showReload and hide. Taps go to FooterClickListener,
 * which reads progressBar to tell whether a load is underway.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

final class FooterView extends LinearLayout {
    final ListLayout owner;
    private TextView    textView;
    /**
     * Package-visible because FooterClickListener checks its visibility to ignore taps while
     * loading.
     */
    ProgressBar         progressBar;
    private Context     context;

    public FooterView(ListLayout owner, Context context) {
        super(context);
        this.owner = owner;
        this.context = context;

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.DIP_60));
        setLayoutParams(params);
        // The horizontal orientation places the spinner left of the text.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin keeps the spinner clear of the text beside it in the horizontal row.
        progressParams.rightMargin = (int) context.getResources().getDimension(R.dimen.DIP_15);
        progressBar.setLayoutParams(progressParams);
        // Both children start hidden, so a new footer shows nothing until one of the show methods
        // runs.
        progressBar.setVisibility(GONE);

        textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        textView.setTextSize(16.0F);
        textView.setTextColor(context.getResources().getColor(R.color.setting_tab_skin_listview_item_more_text_color));
        addView(progressBar);
        addView(textView);
        setOnClickListener(new FooterClickListener(this,owner));
    }

    public final void showLoading() {
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        textView.setText(context.getString(R.string.setting_waiting_button_text));
    }

    /**
     * Hiding the spinner here lets FooterClickListener act on taps again.
     */
    public final void showReload() {
        progressBar.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(context.getString(R.string.setting_refresh_button_text));
    }

    public final void hide() {
        progressBar.setVisibility(GONE);
        textView.setVisibility(GONE);
    }
}

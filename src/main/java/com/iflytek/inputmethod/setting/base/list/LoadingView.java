/*
 * A full-screen, centred column of a 30dp spinner, a 30dp reload icon and a caption, which
 * ListLayout shows in place of the list. showLoading and showReload choose which of the spinner
 * and the icon is visible and set the matching caption. Every tap goes to LoadingClickListener,
 * which asks for a reload.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

final class LoadingView extends LinearLayout {
    /**
     * Package-visible so LoadingClickListener can reach the layout's listener through it.
     */
    final ListLayout  owner;
    private Context     context;
    private ProgressBar progressBar;
    private ImageView   imageView;
    private TextView    textView;

    public LoadingView(ListLayout owner, Context context) {
        super(context);
        this.owner = owner;

        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        this.progressBar = new ProgressBar(context);

        int progressLength = (int) context.getResources().getDimension(R.dimen.DIP_30);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressLength, progressLength);
        this.progressBar.setLayoutParams(progressParams);
        // The spinner and the icon are both visible after construction, with the waiting caption,
        // until showLoading or showReload picks one.
        addView(this.progressBar);

        this.imageView = new ImageView(context);
        
        int imageLength = (int) context.getResources().getDimension(R.dimen.DIP_30);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageLength, imageLength);
        
        this.imageView.setLayoutParams(imageParams);
        // The icon is set as a background, so it is stretched to fill the 30dp square.
        this.imageView.setBackgroundResource(R.drawable.btn_setting_tab_load);

        addView(this.imageView);

        this.textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The small top margin separates the caption from whichever graphic is shown above it.
        textParams.topMargin = (int) context.getResources().getDimension(R.dimen.DIP_2);
        
        this.textView.setLayoutParams(textParams);
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setText(context.getResources().getString(R.string.setting_waiting_button_text));
        this.textView.setTextSize(14.0F);
        this.textView.setTextColor(context.getResources().getColor(R.color.setting_about_top_word));
        addView(this.textView);

        setOnClickListener(new LoadingClickListener(this,owner));
    }

    public final void showLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.imageView.setVisibility(View.GONE);
        this.textView.setText(context.getResources().getString(R.string.setting_waiting_button_text));
    }

    /**
     * Unlike FooterView, this keeps the caption visible in both states and only swaps the spinner
     * for the icon.
     */
    public final void showReload() {
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        this.textView.setText(context.getResources().getString(R.string.setting_reload_button_text));
    }
}

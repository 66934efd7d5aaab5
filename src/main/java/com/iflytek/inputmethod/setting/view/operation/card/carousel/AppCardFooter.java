/*
 * Builds a 30dp-tall horizontal footer row for a carousel app card. The row holds a single-line
 * introduction text that takes all spare width, followed by a fixed-size download button that
 * starts hidden. Callers toggle the button with showDownloadButton and hideDownloadButton, and a
 * click on it is routed through FooterButtonListener to the stored listener.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.operation.card.callback.CardActionListener;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 轮播卡片脚
 */
public final class AppCardFooter extends LinearLayout {

    private TextView downloadButton;
    /**
     * Package-private so FooterButtonListener can read it; when it is null, button clicks do
     * nothing.
     */
    CardActionListener listener;

    public AppCardFooter(Context context, CardActionListener listener) {
        super(context);

        this.listener = listener;

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 30)));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView intro = new TextView(context);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Width MATCH_PARENT with weight 1 lets the text shrink to whatever the 70dp button
        // leaves, and middle ellipsis keeps both ends of a long string visible.
        lp1.weight = 1.0f;
        intro.setLayoutParams(lp1);
        intro.setSingleLine(true);
        intro.setGravity(Gravity.CENTER_VERTICAL);
        intro.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        intro.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        intro.setText(R.string.app_introduce);
        intro.setTextColor(0xff4a492b);

        downloadButton = new TextView(context);
        LayoutParams lp2 = new LayoutParams(NumberUtils.dipToPx(context, 70), NumberUtils.dipToPx(context, 24));
        downloadButton.setLayoutParams(lp2);
        downloadButton.setTextColor(Color.parseColor("#4395E9"));
        downloadButton.setGravity(Gravity.CENTER);
        // GONE rather than INVISIBLE, so the introduction text gets the full row width until
        // showDownloadButton is called.
        downloadButton.setVisibility(View.GONE);
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        downloadButton.setText(R.string.app_download);
        downloadButton.setBackgroundResource(R.drawable.install_btn_bg);

        downloadButton.setOnClickListener(new FooterButtonListener(this));

        addView(intro);
        addView(downloadButton);
    }

    public void showDownloadButton() {
        downloadButton.setVisibility(View.VISIBLE);
    }

    public void hideDownloadButton() {
        downloadButton.setVisibility(View.GONE);
    }
}

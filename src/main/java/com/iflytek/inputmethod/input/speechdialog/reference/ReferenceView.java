/*
 * Lays out the reference panel: a screen-wide row that centres an inner box holding a message and
 * an underlined link. The two texts stack vertically in portrait and sit side by side in
 * landscape, and the texts and margins also follow the orientation read once at construction.
 * Clicks on the inner box run the listener and then open settings through ReferenceClickListener.
 * Touches that reach the outer view run the listener directly.
 */
package com.iflytek.inputmethod.input.speechdialog.reference;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.display.menu.Callback;
import com.iflytek.inputmethod.smartisan.R;

public final class ReferenceView extends LinearLayout {
    /**
     * Run from onTouchEvent and by ReferenceClickListener. When null, touches and clicks trigger
     * no extra action.
     */
    Callback listener;

    public ReferenceView(Context context) {
        super(context);
        Resources resources = context.getResources();
        int width = DeviceUtils.getScreenWidth(context);
        // Width is fixed to the screen width at construction, so a later rotation does not resize
        // the view.
        setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linear.setGravity(Gravity.CENTER);
        int padding = (int) resources.getDimension(R.dimen.DIP_3);
        linear.setPadding(padding, padding, padding, padding);
        // Orientation is sampled once, so the view must be rebuilt to follow a rotation.
        boolean flag = DeviceUtils.isLandscape(context);
        if (flag) {
            linear.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            linear.setOrientation(LinearLayout.VERTICAL);
        }
        linear.setBackgroundDrawable(resources.getDrawable(R.drawable.speech_ref_bg));
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int DIP_15 = (int) resources.getDimension(R.dimen.DIP_15);
        if (flag) {
            textView.setText(resources.getString(R.string.offline_speech_panel_ref_land));
            // In landscape the bottom margin is one and a half DIP_15; with DIP_15 at 15px that is
            // 15 + 7 = 22, since integer division drops the half pixel.
            params.setMargins(DIP_15, DIP_15, DIP_15, DIP_15 + DIP_15 / 2);
        } else {
            textView.setText(resources.getString(R.string.offline_speech_panel_ref));
            params.setMargins(DIP_15, DIP_15, DIP_15, DIP_15);
        }
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.LEFT);
        textView.setTextColor(resources.getColor(R.color.ref_text_color));
        textView.setTextSize(20F);
        linear.addView(textView);
        TextView textUpdate = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        if (flag) {
            lp.setMargins(0, DIP_15, DIP_15, DIP_15 + DIP_15 / 2);
        } else {
            // The portrait link has no left or top margin and a double bottom margin, e.g. 30 when
            // DIP_15 is 15px.
            lp.setMargins(0, 0, DIP_15, DIP_15 + DIP_15);
        }
        textUpdate.setLayoutParams(lp);
        // underline the link text
        textUpdate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textUpdate.setTextColor(resources.getColor(R.color.ref_link_color));
        textUpdate.setTextSize(18F);
        textUpdate.setText(resources.getString(R.string.offline_speech_update_look));
        linear.addView(textUpdate);
        // Only the inner box gets a click listener; touches on the outer area reach onTouchEvent
        // instead.
        linear.setOnClickListener(new ReferenceClickListener(this, context));
        addView(linear);
    }

    public final void setListener(Callback value) {
        listener = value;
    }

    /**
     * Runs the listener for each motion event that reaches this view, before default handling. The
     * return value is left to the superclass.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.run();
        }
        return super.onTouchEvent(event);
    }
}

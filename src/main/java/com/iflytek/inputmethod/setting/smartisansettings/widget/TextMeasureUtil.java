package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.widget.TextView;

/** Measures a TextView's text with its own paint, for the setting rows' title sizing. */
public final class TextMeasureUtil {

    public static float getTextWidth(TextView textView) {
        CharSequence text = textView.getText();
        return text == null ? 0f : textView.getPaint().measureText(text.toString());
    }

    /** True when the text is wider than the room the laid-out view gives it. */
    public static boolean isTextTooWide(TextView textView) {
        int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        return room > 0 && getTextWidth(textView) > room;
    }
}

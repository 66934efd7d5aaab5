package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.ResourceStyleables;

/**
 * Title bar of the settings screens (R.id.view_title): a back button, the title text and an
 * action button, styled by the Title attributes.
 */
public class Title extends RelativeLayout {
    private final Button backButton;
    private final TextView titleView;
    private final Button actionButton;

    public Title(Context context) {
        this(context, null);
    }

    public Title(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new Button(context);
        titleView = new TextView(context);
        actionButton = new Button(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.Title);
        apply(titleView, a.getText(ResourceStyleables.Title_title), a, ResourceStyleables.Title_titleColor, ResourceStyleables.Title_titleSize);
        CharSequence back = a.getText(ResourceStyleables.Title_backText);
        apply(backButton, back != null ? back : "<", a, ResourceStyleables.Title_backTextColor, ResourceStyleables.Title_backTextSize);
        CharSequence ok = a.getText(ResourceStyleables.Title_okText);
        apply(actionButton, ok, a, ResourceStyleables.Title_okTextColor, ResourceStyleables.Title_okTextSize);
        a.recycle();
        // Without an okText the action button shows only once a screen asks for it.
        actionButton.setVisibility(ok != null ? VISIBLE : GONE);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(backButton, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(actionButton, lp);
    }

    private static void apply(TextView view, CharSequence text, TypedArray a, int colorIndex, int sizeIndex) {
        view.setText(text);
        if (a.hasValue(colorIndex)) {
            view.setTextColor(a.getColor(colorIndex, 0));
        }
        if (a.hasValue(sizeIndex)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(sizeIndex, 0));
        }
    }

    /** Hook run before a screen fills its title; the bar needs no shared setup. */
    public static void prepare() {
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public Button getActionButton() {
        if (actionButton.getText().length() == 0) {
            actionButton.setText(com.iflytek.inputmethod.smartisan.R.string.button_text_confirm);
        }
        actionButton.setVisibility(VISIBLE);
        return actionButton;
    }
}

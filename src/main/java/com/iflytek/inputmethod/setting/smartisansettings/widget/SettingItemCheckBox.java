/*
 * Builds a settings row with a title, an icon and a CheckBox that holds the row's checked state;
 * setChecked and isChecked simply delegate to it. Styled XML attributes supply the title, an
 * optional title size, an optional button drawable and the initial enabled flag. setEnabled passes
 * that flag to the CheckBox while dimming the title and icon.
 */
package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.ResourceStyleables;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 背景： 带勾选框的item
 * 用法：<SettingItemCheckBox
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:enabled="true"
 * minsdk.setting:title="添加新手机号"      标题
 */

public class SettingItemCheckBox extends LinearLayout {

    private Drawable iconDrawable;
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    private CheckBox checkBox;
    private View textLayout;

    public SettingItemCheckBox(Context context) {
        this(context, null);
    }

    public SettingItemCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 读取资源文件
        View view = LayoutInflater.from(context).inflate(R.layout.setting_item_checkbox_layout, this, true);
        textLayout = findViewById(R.id.item_check_text_layout);
        titleView = (TextView) view.findViewById(R.id.item_check_title);
        summaryView = (TextView) view.findViewById(R.id.item_check_summary);
        checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
        iconView = (ImageView) view.findViewById(R.id.item_check_icon);
        // Indices 1, 3, 5 and 6 refer to positions in ResourceStyleables.SettingItemCheckBox and
        // must follow its order.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.SettingItemCheckBox, defStyle, 0);
        // An absent size yields -1 and is skipped; a positive size is applied in raw pixels.
        int titleSize = a.getDimensionPixelSize(3, -1);
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        Drawable buttonDrawable = a.getDrawable(5);
        // Without a button attribute the CheckBox keeps the button it has from the inflated
        // layout.
        if (buttonDrawable != null) {
            checkBox.setButtonDrawable(buttonDrawable);
        }
        titleView.setText(a.getText(1));
        // Runs the overridden setEnabled, which uses checkBox, titleView and iconView, so it must
        // stay after the lookups above; the row is enabled unless the attribute says false.
        setEnabled(a.getBoolean(6, true));
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 根据drawable大小移动谈出位置
        if (iconDrawable != null) {
            int width = iconDrawable.getIntrinsicWidth();
            int start = getResources().getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
            textLayout.setTranslationX(width + start);
        }
        // 标题过宽时读取最大字号
        if (TextMeasureUtil.isTextTooWide(titleView)) {
            int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.common_max_size);
        }
    }

    public final void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public final boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        // When disabled, the title and icon drop to 30% opacity; the summary view is left
        // unchanged.
        titleView.setAlpha(enabled ? 1.0f : 0.3f);
        iconView.setAlpha(enabled ? 1.0f : 0.3f);
    }
}

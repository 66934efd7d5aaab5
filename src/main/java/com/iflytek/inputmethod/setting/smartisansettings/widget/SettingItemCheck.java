/*
 * Builds a settings row from an inflated layout that holds a title, an optional summary, an icon
 * and a check-mark image, and fills the texts from styled XML attributes. The row keeps no checked
 * state of its own. Callers show or hide the mark with setCheckVisible, while setEnabled swaps the
 * mark's image, passes the enabled flag to it and dims the title and icon.
 */
package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.ResourceStyleables;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 背景：带check的item
 * 用法：<SettingItemCheck
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:enabled="true"
 * minsdk.setting:title="Face Lock"      标题
 * minsdk.setting:summary="PlayBook" />  汇总。
 */
public class SettingItemCheck extends LinearLayout {

    private Drawable iconDrawable;
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView checkView;
    private View textLayout;

    public SettingItemCheck(Context context) {
        this(context, null);
    }

    public SettingItemCheck(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 读取资源文件
        View view = LayoutInflater.from(context).inflate(R.layout.setting_item_check_layout, this, true);
        textLayout = findViewById(R.id.text_layout);
        titleView = (TextView) view.findViewById(R.id.item_switch_title);
        summaryView = (TextView) view.findViewById(R.id.item_summary);
        checkView = (ImageView) view.findViewById(R.id.item_check);
        iconView = (ImageView) view.findViewById(R.id.icon);
        // Attributes are read by index into ResourceStyleables.SettingItemCheck, so indices 1 to 3
        // here must keep matching that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.SettingItemCheck, defStyle, 0);
        // -1 marks an absent size and only a positive value is applied, in raw pixels, so a 48px
        // attribute sets exactly 48px.
        int titleSize = a.getDimensionPixelSize(3, -1);
        if (titleSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        titleView.setText(a.getText(1));
        CharSequence summary = a.getText(2);
        // The summary view is made visible only when the attribute is present; otherwise it keeps
        // the visibility from the layout.
        if (summary != null) {
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(summary.toString());
        }
        // Recycled after the last read; the TypedArray must not be used afterwards.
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

    public final TextView getTitleView() {
        return titleView;
    }

    public final void setCheckVisible(boolean visibility) {
        // INVISIBLE rather than GONE keeps the mark's space, so hiding it does not shift the row's
        // other children.
        if (visibility) {
            checkView.setVisibility(VISIBLE);
        } else {
            checkView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row switches to the light check image, and the mark's own enabled flag then
        // follows the row's.
        if (!enabled) {
            checkView.setImageResource(R.drawable.selector_check_icon_light);
        } else {
            checkView.setImageResource(R.drawable.selector_check_icon);
        }
        checkView.setEnabled(enabled);
        // Only the title and icon are dimmed, to 30% opacity; the summary keeps full opacity.
        titleView.setAlpha(enabled ? 1.0f : 0.3f);
        iconView.setAlpha(enabled ? 1.0f : 0.3f);
    }
}

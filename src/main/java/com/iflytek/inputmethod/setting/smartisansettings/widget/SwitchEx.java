package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The switch of SettingItemSwitch rows (R.id.item_switch). */
public class SwitchEx extends Switch {

    public SwitchEx(Context context) {
        super(context);
    }

    public SwitchEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

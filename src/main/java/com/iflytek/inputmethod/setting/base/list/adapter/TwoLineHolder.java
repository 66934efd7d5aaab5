package com.iflytek.inputmethod.setting.base.list.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;

/** Views of one LogoTwoLineAdapter row: the logo, two lines of text and the action (null without a section). */
final class TwoLineHolder {
    ImageView logoView;
    TextView titleView;
    TextView summaryView;
    ContentView actionView;
}

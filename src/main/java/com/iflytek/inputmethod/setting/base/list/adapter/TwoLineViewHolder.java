/*
 * Holds a two-line row's text and action views for rebinding; a null actionView marks a row built
 * without an action.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.widget.TextView;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;

final class TwoLineViewHolder  
{
    TextView titleView;
    TextView summaryView;
    ContentView actionView;
    final TwoLineAdapter outer;
    
    TwoLineViewHolder(TwoLineAdapter outer)
    {
        this.outer = outer;
    }

}

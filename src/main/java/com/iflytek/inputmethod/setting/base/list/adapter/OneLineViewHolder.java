/*
 * Holds a one-line row's child views for rebinding on reuse; iconView and actionView stay null
 * when the row was built without them.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.base.list.model.ContentView;

final class OneLineViewHolder 
{
    ImageView iconView;
    TextView titleView;
    ContentView actionView;
    final OneLineAdapter outer;
    
    OneLineViewHolder(OneLineAdapter outer)
    {
        this.outer = outer;
    }
}

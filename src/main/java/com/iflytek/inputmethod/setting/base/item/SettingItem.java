/*
 * Base for one settings row. The constructor builds the row view at once through the subclass's
 * createView, and the setters then write to the title and summary views that createView assigns.
 * Each row's view is created once and kept for the row's whole life.
 */
package com.iflytek.inputmethod.setting.base.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

public abstract class SettingItem {

    protected Context context;

    protected View view;

    protected boolean visible = true;

    protected TextView titleView;

    protected TextView summaryView;

    public SettingItem(Context context) {
        this.context = context;
        // createView runs from the superclass constructor, before subclass field initializers, so
        // it may rely only on the inflater and the protected fields.
        initView(context);
    }

    public SettingItem(Context context, int titleRes) {
        this.context = context;
        initView(context);
        // Requires createView to have set titleView, otherwise this throws a NullPointerException.
        titleView.setText(titleRes);
        titleView.setTextColor(this.context.getResources().getColor(R.color.listview_textcolor));
    }

    protected abstract View createView(LayoutInflater inflater);

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = createView(inflater);
    }

    public final View getView() {
        return view;
    }

    public final void setTitle(String string) {
        titleView.setText(string);
    }

    public final void setSummary(String string) {
        summaryView.setText(string);
        summaryView.setVisibility(View.VISIBLE);
    }

    public final void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public final void setBackground(int resId) {
        view.setBackgroundResource(resId);
    }
}

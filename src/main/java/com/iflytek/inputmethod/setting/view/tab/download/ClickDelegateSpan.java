/*
 * Lets a span inside styled text respond to taps by passing each click, with the tapped view, to
 * the View.OnClickListener given when the span is built.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * An extension of ClickableSpan which delegates to {@link View.OnClickListener}.
 */
public final class ClickDelegateSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public ClickDelegateSpan(final View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final View widget) {
        listener.onClick(widget);
    }
}

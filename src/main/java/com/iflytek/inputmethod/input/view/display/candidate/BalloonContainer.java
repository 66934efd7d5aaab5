package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;

import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.grid.GridRowPager;

/**
 * Candidate layout item of type 10: a row of cells with the skin's background and edge drawables.
 * It lays out nothing until an adapter is set.
 */
public final class BalloonContainer extends GridRowPager<AbstractViewDataSource> {

    public BalloonContainer(Context context) {
        super(context);
    }
}

/*
 * Contract for the object that holds the current search suggestions. SearchSugListView and
 * SearchSugView get it from the input context's display host. The adapter uses getCount and
 * getItem to build cells, and SearchSugView uses getCursor to choose its left icon.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.inputmethod.input.view.callback.CandidateController;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

public abstract interface SearchSugSource
{
    public abstract String getKeyword();

    public abstract CandidateController getSkin();

    public abstract SearchDataEntry getAdInfo();

    public abstract EditorInfo getEditorInfo();

    public abstract void refresh();

    public abstract boolean isEnabled();

    /**
     * Number of items; SearchSugAdapter asks for positions 0 to count minus one.
     */
    public abstract int getCount();

    public abstract SearchSugProtos.Item getItem(int position);

    public abstract int getCursor();

    public abstract String getDesc();

    public abstract String getUrl();

    public abstract String getDisplayText();

    public abstract Bitmap getIcon();

    public abstract String getPackageName();
}

/*
 * A paged thumbnail row that keeps the latest scale from onScaled as iconScale, which loaded icons
 * are scaled by. It also holds iconOffset, the icon's top offset within each key.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.grid.GridRowPager;

/**
 * Title: ThumbnailListView<br>
 * Description: 缩略列表<br>
 */
public final class ThumbnailListView extends GridRowPager<ThumbnailAdapter> {

    //目前图片缩放大小
    float iconScale;
    int iconOffset;

    protected ThumbnailListView() {
        super(null);
    }

    @Override
    public final void onScaled(float scale) {
        super.onScaled(scale);
        this.iconScale = scale;
    }


}

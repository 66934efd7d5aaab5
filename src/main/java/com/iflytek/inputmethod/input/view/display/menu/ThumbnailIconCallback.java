/*
 * Receives a loaded icon for one thumbnail key. It installs the icon only if the result's key
 * still equals the holder's url, so an icon for an item the key no longer shows is dropped. A
 * matching icon is scaled by the list's iconScale and put into drawable slot 0. If the key is
 * attached, the icon rect is recomputed with the same thirds rule as
 * ThumbnailAdapter.layoutItemBounds and the key is redrawn.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

/**
 * Title: ThumbnailIconCallback<br>
 * Description: 缩略图图片获取<br>
 */
final class ThumbnailIconCallback implements KeyedCallback<CandidateView> {

    final ThumbnailAdapter adapter;
    final ThumbnailHolder holder;
    final KeyButton view;

    ThumbnailIconCallback(ThumbnailAdapter adapter, ThumbnailHolder holder, KeyButton view) {
        this.adapter = adapter;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onResult(String callback, boolean async, CandidateView result) {
        CandidateView icon = result;
        // The result's key no longer matches once the key has been rebound to another item, and
        // such results are ignored.
        if (callback.equals(holder.url)) {
            //缩放
            icon.setScale(adapter.owner.iconScale);
            MutablePair<Rect, CandidateView> digit = view.getDrawable(0);
            digit.second = icon;
            // A detached key is not placed here. The next adapter layout places the stored icon
            // instead.
            if (view.isAttached()) {
                int thirdWidth = view.getWidth() / 3;
                int thirdHeight = view.getHeight() / 3;

                int left = thirdWidth + view.getLeft();
                int top = view.getTop();
                top += adapter.owner.iconOffset;
                int bottom = thirdHeight * 2;
                bottom += view.getTop();
                MutablePair<Rect, CandidateView> iconItem = view.getDrawable(0);
                adapter.owner.tempRect.set(left, top, left + thirdWidth, bottom);
                LayoutUtils.scaleDrawable(iconItem.first, (Drawable) iconItem.second, ImageView.ScaleType.CENTER,
                        adapter.owner.tempRect);
                view.invalidate();
            }
        }
    }
}

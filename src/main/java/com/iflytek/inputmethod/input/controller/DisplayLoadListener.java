/*
 * Completes a pending display-layout request. It looks up the waiting ResultCallback in
 * owner.candidateCaches by a key packed from row and column, builds a LayoutArea from the loaded
 * RootLayout and its DataSource, and fits the area's width to the screen side for the orientation.
 * It then caches the area and answers the caller. Whenever a callback was found, its entry is
 * removed after it is answered.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.display.candidate.LayoutArea;
import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.skin.SkinDataImpl;

final class DisplayLoadListener implements ResultCallback {
    final InputDataManager owner;

    DisplayLoadListener(InputDataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int row, int col, boolean landscape, Object data, DataSource ds) {
        RootLayout rootLayout = (RootLayout) data;
        int key = SkinDataImpl.packKey(row, col);
        ResultCallback cb = (ResultCallback) owner.candidateCaches.get(key);
        // With no waiting callback for this key the result is dropped without building or caching
        // anything.
        if (cb == null) {
            return;
        }
        if (rootLayout == null) {
            // A failed load is reported with null layout and null data source before the entry is
            // cleared.
            cb.onResult(row, col, landscape, null, null);
            owner.candidateCaches.remove(key);
            return;
        }
        float scale = owner.getScale(landscape);
        // The DataSource supplies the X, Y and average scales and width; the owner supplies the
        // scale for this orientation.
        LayoutArea area = InputDataManager.createLayoutArea(owner, rootLayout, ds.scaleX, ds.scaleY, ds.scaleAvg, ds.width, scale, landscape);
        area.setBackground2(ds);
        int screenSize = landscape ? DeviceUtils.getScreenLongSide(owner.context) : DeviceUtils.getScreenShortSide(owner.context);
        // Rescale horizontally when the layout width differs from the screen
        if (screenSize != area.getSpacing()) {
            // For example, spacing 1000 on a 1080-pixel side gives scaleX 1.08; factors close to 1
            // leave the bounds and scaleFactor alone.
            float scaleX = (float) screenSize / area.getSpacing();
            if (!BitmapRegions.isNearOne(scaleX)) {
                area.scaleBounds(scaleX, area.getScaleY());
                owner.scaleFactor = scaleX;
            }
        } else if (!BitmapRegions.isNearOne(area.getScaleX())) {
            area.scaleBounds(1.0f, area.getScaleY());
            owner.scaleFactor = 1.0f;
        }
        PreferenceSettings prefs = owner.inputData.getPreferenceSettings();
        area.setBackgroundAlpha(prefs.getEntryCount(prefs.getThemeId()));
        area.setVisible(true);
        // The raw skin data for this row, column and orientation is removed once the area exists,
        // and the area is cached before the caller is answered.
        owner.inputData.getDataManager().removeSkinData(row, col, landscape);
        InputDataManager.cacheArea(owner, row, col, landscape, area);
        cb.onResult(row, col, landscape, area, area.getDataSource());
        owner.candidateCaches.remove(key);
    }
}

/*
 * Records the tapped keyboard style in its grid adapter. Once a preview renderer exists, it also
 * switches the renderer's theme and refreshes both the drawables and the element data of the
 * preview.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.FontConfig;

final class KeyboardStyleClickListener implements AdapterView.OnItemClickListener {
    final UserDefSkinSettingView settingView;

    KeyboardStyleClickListener(UserDefSkinSettingView object) {
        this.settingView = object;
    }

    @Override
    public final void onItemClick(AdapterView<?> container, View child, int idx, long eventID) {
        FontConfig config = settingView.keyboardStyleAdapter.getThemeData();
        config.setSize(idx);
        settingView.keyboardStyleAdapter.setThemeData(config);
        settingView.keyboardStyleAdapter.notifyDataSetChanged();
        if (settingView.previewRenderer != null) {
            // skinStyle's state, the renderer theme and the preview are only updated together.
            // Before the worker has built previewRenderer, only the grid selection moves.
            settingView.skinStyle.setState(idx);
            // 获取绘图数据
            settingView.previewDataMap = settingView.previewRenderer.switchTheme(idx);
            settingView.preView.setDrawables(settingView.previewRenderer.getDrawables());
            settingView.preView.setElements(settingView.previewDataMap);

        }
    }
}

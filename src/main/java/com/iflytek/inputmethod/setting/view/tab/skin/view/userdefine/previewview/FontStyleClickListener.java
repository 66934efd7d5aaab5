/*
 * Records the tapped font index in the font grid's adapter, then applies that font to skinStyle
 * and to the preview's second text font.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.service.data.module.skin2.SkinPaths;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.FontConfig;

import java.io.File;

final class FontStyleClickListener implements AdapterView.OnItemClickListener {
    final UserDefSkinSettingView settingView;

    FontStyleClickListener(UserDefSkinSettingView object) {
        this.settingView = object;
    }

    @Override
    public final void onItemClick(AdapterView<?> container, View child, int idx, long eventID) {
        // The tapped index is written into the adapter's FontConfig through setSize, and
        // notifyDataSetChanged redraws the grid to show it.
        FontConfig config = settingView.fontStyleAdapter.getThemeData();
        config.setSize(idx);
        settingView.fontStyleAdapter.setThemeData(config);
        settingView.fontStyleAdapter.notifyDataSetChanged();
        String fontPath = SkinPaths.fontDir + File.separator + settingView.fontStyleNames[idx] + ".ttf";

        // Index 0 has no font file, so skinStyle keeps the bare entry name (the same value the
        // constructor used) and the preview gets a null font. Other indices use
        // fontDir/<name>.ttf, the same path loadTypefaces read.
        if (idx == 0) {
            settingView.skinStyle.setPath(settingView.fontStyleNames[0]);
            settingView.preView.setSecondTextFont(null);
        } else {
            settingView.skinStyle.setPath(fontPath);
            settingView.preView.setSecondTextFont(fontPath);
        }
    }
}

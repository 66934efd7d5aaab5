/*
 * Loads the theme registry and selects the theme stored in preferences, then derives the skin
 * scale, remembers the theme id, records a first-use entry and sets the switch-hand icon as
 * pending skin info. Everything after the selection reads the owner's current ThemeInfo, so the
 * theme manager must hold one even when the registry is null.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;
import com.iflytek.inputmethod.service.data.module.element.IconElement;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.module.theme.ThemeItem;
import com.iflytek.inputmethod.service.data.module.theme.ThemeRegistry;
import com.iflytek.inputmethod.status.ImeStatus;
import com.iflytek.inputmethod.status.ImeTraceLog;

/**
 * 主题加载任务
 */
final class ThemeParseTask implements Runnable {
	/**
	 * Skin Data
	 */
	final SkinDataImpl owner;

	ThemeParseTask(SkinDataImpl skinImpl) {
		owner = skinImpl;
	}

	public final void run() {
		owner.themeManager.loadCandidateConfig();
		ThemeRegistry allThemes = owner.themeManager.getCandidateConfig();
		String colorId = owner.settings.getPreferenceSettings()
				.getThemeId();
		if (allThemes != null) {
			// No stored theme id, or an id missing from the registry, falls back to loadThemeData
			// over all themes.
			if (colorId == null) {
				owner.loadThemeData(allThemes);
			} else {
				ThemeItem curTheme = allThemes.getTheme(colorId);
				if (curTheme != null) {
					owner.themeManager.setThemeSource(
							true, curTheme.path);
					owner.themeManager.parseTheme(owner.getScreenShortSide(), owner.getScreenLongSide());
                    owner.applyMusicSkin(owner.musicSkin, owner.themeManager.getMusicSkinMaker(), owner.themeManager.hasThemeMusic());
				} else {
					owner.loadThemeData(allThemes);
				}
			}
		}
		ThemeInfo currentTheme = owner.themeManager.getThemeInfo();
		if (ImeStatus
				.isInitialized()) {
			StringBuilder builder = new StringBuilder(
					"parse theme data in runnable, ").append(
					"Current Thread ID is:").append(
					Thread.currentThread().getId()).append(
					", Current Theme ID is ").append(
					currentTheme.getDescription());
		}
		ImeTraceLog.appendSkinLog(
				currentTheme.getDescription(), true);

		DataSource keysData = currentTheme.createPreview(owner.getScreenShortSide(),
                owner.getScreenLongSide());
		DataSource skinData = owner.skinData.findConfig(owner.getScreenShortSide(),
                owner.getScreenLongSide());
		int themeDensity = NumberUtils.decodeInt(keysData.resolution);
		int screenDensity = NumberUtils.decodeInt(skinData.resolution);
		// The scale is screen density over theme density: a screen resolution of 480 and a theme
		// resolution of 320 give 1.5; if either is zero or less, the scale stays 1.0.
		float ratio = 1.0f;
		if (themeDensity > 0 && screenDensity > 0) {
			ratio = ((float) screenDensity) / themeDensity;
		}
		owner.themeManager.setSkinScale(ratio, keysData.scaleAvg);
		owner.settingsHolder.setThemeId(currentTheme
				.getDescription());

		// The entry with the theme's alpha is recorded only when getEntryCount returns -1, so
		// later runs leave it as it is.
		if (owner.settings.getPreferenceSettings()
				.getEntryCount(
						currentTheme.getDescription()) == -1) {
			owner.settings.getPreferenceSettings()
					.recordEntry(
							currentTheme.getDescription(),
							currentTheme.getAlpha());
		}
		SingleLayerSet switchHand = owner.skinDataCallback.getValue().getSwitchHand(skinData.resolution);
		// Without switch-hand data for this resolution, no pending skin info is set.
		if (switchHand != null) {
			IconElement iconElement = switchHand.resolveSubLayer(owner.themeManager);
			owner.setPendingSkinInfo(iconElement);
		}
	}

}

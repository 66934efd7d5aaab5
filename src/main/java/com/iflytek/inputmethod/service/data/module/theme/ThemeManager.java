package com.iflytek.inputmethod.service.data.module.theme;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinDirectories;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggConfig;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggTable;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeInfoLoader;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeLoader;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeOffsetLoader;
import com.iflytek.inputmethod.service.data.parser.theme.ThemeStyleLoader;
import com.iflytek.inputmethod.service.data.keylayout.CompactLayoutThemeBuilder;
import com.iflytek.inputmethod.service.data.keylayout.KeyMappingLayout;
import com.iflytek.inputmethod.service.data.keylayout.KeyboardThemeBuilder;
import com.iflytek.inputmethod.service.data.keylayout.LayoutElementMapper;
import com.iflytek.inputmethod.service.data.keylayout.LogoIconThemeBuilder;
import com.iflytek.inputmethod.service.data.keylayout.SkinLayoutLoader;
import com.iflytek.inputmethod.service.data.keylayout.LayoutLoader;
import com.iflytek.inputmethod.service.data.theme.ThemeManifestLoader;
import com.iflytek.inputmethod.service.data.sound.CaidanLoader;
import com.iflytek.inputmethod.service.data.sound.SoundLoader;
import com.iflytek.inputmethod.sound.musicskin.IMusicSkinSoundMaker;
import com.iflytek.inputmethod.sound.musicskin.MusicSkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current theme's data and keeps the candidate views built from it.
 *
 */
public final class ThemeManager implements InputViewDataSource {
    /**
     * Theme ids compared whole-string and case-insensitively with the theme description. A legacy
     * theme that matches one of these, and none of customCandidateThemeIds, gets the
     * KeyMappingLayout builder.
     */
    private static final String[] specialThemeIds = new String[] {
        "10569fb0-2f5b-11e5-a2cb-0800200c9a66",
        "4f6a7379-6688-11e5-a837-0800200c9a66",
        "c3914ce0-7175-11e5-a837-0800200c9a66",
        "a15251d0-7858-11e5-a837-0800200c9a66",
        "453ef4f0-7242-11e5-a837-0800200c9a66",
        "61426760-7ecf-11e5-a837-0800200c9a66",
        "61426761-7ecf-11e5-a837-0800200c9a66",
        "61426762-7ecf-11e5-a837-0800200c9a66",
        "61426763-7ecf-11e5-a837-0800200c9a66",
        "61426764-7ecf-11e5-a837-0800200c9a66",
    };

    /**
     * Legacy themes in this list get LogoIconThemeBuilder, the "customcand" offset file, and only
     * "layout_default" kept on import. This list is checked before every other id list, so a match
     * here wins.
     */
    private static final String[] customCandidateThemeIds = new String[]{
    		"3ea39e60-13ca-11e5-b939-0800200c9a66",
    		"639f9140--f888-11e4-b939-0800200c9a66",
    		"6f4f1120-050b-11e5-b939-0800200c9a66",
    		"53ca0f80-f918-11e4-b939-0800200c9a66",
    		"9645fcb0-c606-11e4-8830-0800200c9a66",
    		"9c1123c0-c19e-11e4-8830-0800200c9a66",
    		"88654800-bd80-11e4-bb52-0800200c9a66",
    		"855ab410-bf15-11e4-bb52-0800200c9a66",
    		"c5363e48-45c0-11e2-bcfd-0800200c9a66",
    		"9f66ad20-fad2-11e4-b939-0800200c9a66",
    		"0d21b750-6fd8-11e4-9803-0800200c9a66",
    		"2fa20620-8558-11e2-9e96-0800200c9a66",
    		"5aeec5c0-4c27-11e3-8f96-0800200c9a66",
    		"325edc80-4c27-11e3-8f96-0800200c9a66",
    		"de0fc270-b35e-11e4-ab27-0800200c9a66",
    		"6653c7c0-ae79-11e4-ab27-0800200c9a66",
    		"a96bb9f0-c24c-11e4-8830-0800200c9a66",
        };

    /**
     * Legacy themes in this list get two extra constant elements, ids 625 and 626, after their
     * layout is loaded.
     */
    private static final String[] soundEggThemeIds = new String[]{
        "bf62f7a0-1144-11e4-9191-0800200c9a66",
        "5ad86b30-7c2e-11e4-82f8-0800200c9a66",
        "4a2701b0-5762-11e5-a837-0800200c9a66",
        "657f1920-09bf-11e5-b939-0800200c9a66",
        "1e75ca00-600f-11e5-a837-0800200c9a66",
        "f0a9d980-511e-11e5-b970-0800200c9a66",
        "69893cd0-890d-11e5-a837-0800200c9a66",
    };

    /**
     * Legacy themes in this list skip the "oldVersion" offset file when no earlier offset rule
     * matched.
     */
    private static final String[] oldVersionThemeIds = new String[]{
        "5aeec5c0-4c27-11e3-8f96-0800200c9a66",
        "325edc80-4c27-11e3-8f96-0800200c9a66",
        "e4e51050-cb56-11e3-9c1a-0800200c9a66",
    };

    /**
     * Legacy themes in this list use CompactLayoutThemeBuilder, unless the custom-candidate list,
     * the special list or rank 2 already chose a builder.
     */
    private static final String[] layoutThemeIds = new String[]{
        "5dca3de0-46ce-11e4-916c-0800200c9a66",
        "655b35a0-46ec-11e4-916c-0800200c9a66",
        "794d8ad0-46d9-11e4-916c-0800200c9a66",
        "1af4b0a0-1999-11e4-8c21-0800200c9a66",
        "6dd18db0-46f1-11e4-916c-0800200c9a66",
        "bf5e2130-46f0-11e4-916c-0800200c9a66",
        "3af4b0a0-1999-11e4-8c21-0800200c9a66",
    };

    private ThemeFileUtils fileUtils = new ThemeFileUtils();
    private Context context;

    private boolean isLocalTheme;
    private String themePath;
    private String previewPath;
    private String backgroundPath;

    /**
     * The four stores are keyed by pinyinId. candId -1 uses the flat stores and any other candId
     * uses a nested store per candId. All four are created on first use and set back to null by
     * release().
     */
    private SparseArray<CandidateView> centerCandidates;
    private SparseArray<CandidateView> defaultCandidates;
    private SparseArray<SparseArray<CandidateView>> nestedCenterCandidates;
    private SparseArray<SparseArray<CandidateView>> nestedDefaultCandidates;

    private ThemeStyleLoader layoutLoader;
    private ThemeLoader infoLoader;
    private InnerPreferences preferences;

    private ThemeRegistry candidateConfig;
    private ThemeManifestLoader candidateLoader;

    private ThemeInfoLoader archiveLoader;
    private ThemeElementStore skin;

    private ThemeInfo themeInfo;
    private CaidanLoader musicLoader;
    private SoundLoader soundThemeLoader;
    private MusicSkinManager musicSkinMaker;

    /**
     * Static, so it is shared by every instance. It is only written and read while debug logging
     * is on.
     */
    private static long parseStartTime;

    /**
     * @param context application context
     */
    public ThemeManager(Context context, InnerPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        // The default sound-egg config is read from a fixed path. Its items are pushed only when
        // the list is non-empty, so a missing or empty file leaves the maker's custom items as
        // they are.
        CaidanLoader caidanLoader = new CaidanLoader(this.context);
        String str = "/sdcard/iFlyIme/skin/defaultmusic" + File.separator + ".default_caidan.ini";
        caidanLoader.loadPath(str);
        SoundEggConfig config = caidanLoader.loadCaidan();
        this.musicSkinMaker = new MusicSkinManager(this.context, this.preferences);
        if (config != null) {
            ArrayList<SoundEggItem> items = config.getItemList();
            if (items != null && items.size() > 0) {
                this.musicSkinMaker.setCustomItems(items);
            }
        }
    }

    /**
     * Set the theme's loading source
     * @param local true for a theme under the "theme" directory, false for the skin theme directory
     * @param currentTheme theme's directory name
     */
    public void setThemeSource(boolean local, String currentTheme) {
        // Must be called before parseTheme, which reads themePath. For a non-local theme
        // currentTheme is ignored and the skin theme directory is used.
        isLocalTheme = local;
        if (isLocalTheme) {
            themePath = "theme" + File.separator + currentTheme;
        } else {
            themePath = SkinDirectories.getThemeDirectory(context);
        }
    }

    /**
     * Distribute the theme parsers based on the version number and load style files.
     * @param width width
     * @param height height
     */
    public void parseTheme(int width, int height) {
        // Measure the time spent parsing the theme when debug logging is on.
        if (DebugLog.isEnabled()) {
            // currentThreadTimeMillis counts the time this thread spent running, so time spent
            // waiting on file I/O is not in the logged figure.
            parseStartTime = SystemClock.currentThreadTimeMillis();
        }
        // Load theme information, also supports external theme.
        String filePath = SkinDirectories.getThemeDirectory(context) + File.separator + "theme_info.ini";
        // The archive loader is used for local themes, or when the external theme_info.ini is
        // missing. Both loaders are created once and reused by later parses.
        if (isLocalTheme || !(new File(filePath)).exists()) {
            if (archiveLoader == null) {
                archiveLoader = new ThemeInfoLoader(context);
            }
            archiveLoader.setSource(isLocalTheme, themePath);
            themeInfo = archiveLoader.loadThemeInfo();
        } else {
            if (infoLoader == null) {
                infoLoader = new ThemeLoader();
            }
            infoLoader.loadPath(themePath);
            themeInfo = infoLoader.loadThemeInfo();
        }

        LayoutLoader loader = null;
        ThemeElementStore element = null;
        if (themeInfo != null) {
            // A format version below 1.0 goes through builder selection. 1.0 and above is read by
            // ThemeStyleLoader.
            boolean isLegacy = themeInfo.getFormatVersion() < 1.0f;
            if (themeInfo != null) {
                DataSource source = themeInfo.createPreview(width, height);
                if (source != null) {
                    previewPath = source.resolution;
                    // With no alternate path, the background falls back to the preview path.
                    if (source.defaultResolution != null) {
                        backgroundPath = source.defaultResolution;
                    } else {
                        backgroundPath = source.resolution;
                    }
                }
            }

            // For legacy themes this stays null unless an offset file is loaded below. Whatever it
            // holds is what rescaleRects receives.
            String scalePath = null;
            if (isLegacy) {
                // Only the first matching check picks the builder, so reordering these branches
                // changes which builder a theme gets.
                if (themeInfo.getEnabled() || themeInfo.getMinAppVersion() >= 8) {
                    if (containsIgnoreCase(themeInfo.getDescription(), customCandidateThemeIds)) {
                        loader = new LogoIconThemeBuilder();
                        themeInfo.invalidate();
                    } else if (containsIgnoreCase(themeInfo.getDescription(), specialThemeIds)) {
                        loader = new KeyMappingLayout();
                    } else if (themeInfo.getRank() == 2) {
                        loader = new SkinLayoutLoader();
                    } else if (containsIgnoreCase(themeInfo.getDescription(), layoutThemeIds)) {
                        loader = new CompactLayoutThemeBuilder();
                    } else {
                        loader = new KeyboardThemeBuilder();
                    }
                } else {
                    // Old style theme, move elements based on layout configuration info.
                    loader = new LayoutElementMapper();
                    // Themes that are not enabled and need an app version below 8 use the element
                    // mapper with alpha fixed at 145.
                    themeInfo.setAlpha(145);
                }

                loader.loadPath(themePath);
                loader.setContext(context);
                // Get relative scale of width and height
                DataSource source = themeInfo.createPreview(width, height);
                // Ratio of the two preview strings read as floats: "1080" over "720" gives 1.5.
                // With no usable alternate, the scale stays 1, as the background then uses the preview path.
                float scale = 1f;
                if (source != null && source.defaultResolution != null) {
                    float defaultValue = NumberUtils.parseFloatOrZero(source.defaultResolution);
                    if (defaultValue != 0f) {
                        scale = NumberUtils.parseFloatOrZero(source.resolution) / defaultValue;
                    }
                }
                element = loader.loadLayout(previewPath, backgroundPath, scale);
                // Extra elements for the sound egg themes
                if (containsIgnoreCase(themeInfo.getDescription(), soundEggThemeIds)) {
                    // The ids 625 and 626 exist in the skin only for sound-egg themes.
                    ConstantElement emptyKey = new ConstantElement(0);
                    emptyKey.setOffset(17);
                    element.putElement(625, emptyKey, false);

                    ConstantElement dot = new ConstantElement(0);
                    dot.setOffset(17);
                    element.putElement(626, dot, false);
                }
                // For legacy-format themes the loaded flag is set here, and isSkinActive() reports
                // that flag.
                if (themeInfo.isLegacyFormatTheme()) {
                    element.setLoaded(true);
                }
            } else {
                if (layoutLoader == null) {
                    layoutLoader = new ThemeStyleLoader(context);
                }
                layoutLoader.setThemeDir(themePath, isLocalTheme);
                // For new-format themes scalePath starts as the preview path. Below, it is
                // replaced by the offset file name when getCurrent() is true.
                element = layoutLoader.loadStyle(previewPath, !themeInfo.getCurrent());
                scalePath = previewPath;
            }

            // Load music skin info
            if (musicLoader == null) {
                // Music and sound data are attached to the element store, so they must load after
                // the layout has produced it.
                musicLoader = new CaidanLoader(context);
            }
            musicLoader.setDirectory(themePath, isLocalTheme);
            SoundEggConfig caidan = musicLoader.loadCaidan();
            if (caidan != null) {
                element.setMusicSettings(caidan);
            }
            if (soundThemeLoader == null) {
                soundThemeLoader = new SoundLoader(context);
            }
            soundThemeLoader.setDirectory(themePath, isLocalTheme);
            SoundEggTable sound = soundThemeLoader.loadSound();
            if (sound != null) {
                element.setMusicInfo(sound);

            }
            if (musicSkinMaker == null) {
                musicSkinMaker = new MusicSkinManager(context, preferences);
            }
            musicSkinMaker.setSkinPath(themePath);
            // The previous theme's music is released first. loadTheme runs only when this theme
            // has a sound-egg or sound config, so a theme with neither leaves the maker released.
            musicSkinMaker.release();
            if (caidan != null || sound != null) {
                musicSkinMaker.loadTheme(element);
            }
            // Offset file choice. Format 1.0 and above loads "common" only when getCurrent() is
            // true. Legacy themes load "common" when not enabled, rank 1 or 2, or the single
            // listed id; "customcand" for custom-candidate ids; "oldVersion" for ids outside
            // oldVersionThemeIds. The first match wins.
            if (themeInfo.getFormatVersion() >= 1.0) {
                if (themeInfo.getCurrent()) {
                    ThemeOffsetLoader offsetLoader = new ThemeOffsetLoader();
                    offsetLoader.loadOffset(context, element, "common", width, height);
                    scalePath = offsetLoader.getOffsetFileName();
                }
            } else {
                // Unlike containsIgnoreCase, the equalsIgnoreCase call here needs a non-null
                // description once the earlier conditions are false.
                if (!themeInfo.getEnabled() || themeInfo.getRank() == 2 || themeInfo.getRank() == 1 || themeInfo.getDescription().equalsIgnoreCase("532489f0-044b-11e5-b939-0800200c9a66")) {
                    ThemeOffsetLoader offsetLoader = new ThemeOffsetLoader();
                    offsetLoader.loadOffset(context, element, "common", width, height);
                    scalePath = offsetLoader.getOffsetFileName();
                } else if (containsIgnoreCase(themeInfo.getDescription(), customCandidateThemeIds)) {
                    ThemeOffsetLoader offsetLoader = new ThemeOffsetLoader();
                    offsetLoader.loadOffset(context, element, "customcand", width, height);
                    scalePath = offsetLoader.getOffsetFileName();
                } else if (!containsIgnoreCase(themeInfo.getDescription(), oldVersionThemeIds)) {
                    ThemeOffsetLoader offsetLoader = new ThemeOffsetLoader();
                    offsetLoader.loadOffset(context, element, "oldVersion", width, height);
                    scalePath = offsetLoader.getOffsetFileName();
                }
            }

            // Only the legacy path creates a SkinLayoutLoader. Its dimensions are applied after
            // the offsets and before the rescale.
            if (loader != null && themeInfo.getRank() == 2 && loader instanceof SkinLayoutLoader) {
            	((SkinLayoutLoader)loader).applyDimensions(element);
            }
            // The smaller screen side is passed: a 1080x1920 screen passes 1080.
            element.rescaleRects(Math.min(width, height), scalePath);
        }
        if (DebugLog.isEnabled()) {
            long spendTime = SystemClock.currentThreadTimeMillis() - parseStartTime;
            DebugLog.log("ThemeDataManager", "Parse theme " + themePath + " success, spent time:" + spendTime + " ms");
        }
        // skin is assigned last, so readers see the previous skin until parsing ends. When no
        // theme info loads, skin becomes null.
        skin = element;
    }

    /**
     * Load the candidate word style file.
     */
    public void loadCandidateConfig() {
        // Created once and reused by later loads.
        if (candidateLoader == null) {
            candidateLoader = new ThemeManifestLoader(context);
        }
        candidateConfig = candidateLoader.loadThemeManifest();
    }

    /**
     * Returns the candidate's configuration.
     * @return the candidate word config object
     */
    public ThemeRegistry getCandidateConfig() {
        return candidateConfig;
    }

    /**
     * Returns the theme's info object.
     * @return the theme info object
     */
    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }

    /**
     * Returns whether current theme is a local theme.
     * @return the flag given to {@link #setThemeSource(boolean, String)}
     */
    @Override
    public boolean isLocalTheme() {
        return isLocalTheme;
    }
    
    /**
     * Unpack the theme package into the skin directory.
     * @param packageName theme package source
     * @param themeName theme id
     * @param isLayoutTheme selects the "layout_dianhua" layout to keep
     * @return {@code true} for succeed, {@code false} for failure.
     */
    public boolean importThemeArchive(String packageName, String themeName, boolean isLayoutTheme) {
        // Custom-candidate ids always keep "layout_default", whatever isLayoutTheme says.
        // Otherwise the flag keeps "layout_dianhua", or passes "layout" as the target and keeps no
        // layout.
        String installPath = SkinDirectories.getSkinDirectory(context);
        if (containsIgnoreCase(themeName, customCandidateThemeIds)) {
            return ThemeFileUtils.installThemeDir(packageName, installPath, null, "layout_default");
        } else {
            return isLayoutTheme ? ThemeFileUtils.installThemeDir(packageName, installPath, null, "layout_dianhua") :
                ThemeFileUtils.installThemeDir(packageName, installPath, "layout", null);
        }
    }

    /**
     * Runs the file operation on the skin directory.
     * @return the result of the file operation
     */
    public boolean isThemeDirWritable() {
        // Deletes the whole skin directory and returns the result of that deletion.
        String skinFilePath = SkinDirectories.getSkinDirectory(context);
        return FileHelper.deletePath(skinFilePath);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getResourcePath(int mode) {
        String resPath;
        // mode is 1-based and must lie between 1 and the number of SkinType values, or the array
        // index throws. Unmapped modes give null.
        switch (ThemeModeMapper.themeModeMap[mode - 1]) {
        case 1:
            resPath = themePath + File.separator;
            break;
        case 2:
            // With themePath "theme/a" and previewPath "p", this gives "theme/a/p/res/".
            resPath = themePath + File.separator + previewPath + File.separator + "res" + File.separator;
            break;
        default:
            resPath = null;
        }
        return resPath;
    }

    /**
     * Return the parsed theme elements.
     * @return theme elements
     */
    public ThemeElementStore getSkin() {
        return skin;
    }

    /**
     * Get the candidate item. When nothing is found for {@code npinyin}, the lookup is repeated with {@code false}.
     * @param candId candidate id
     * @param groupSet group id
     * @param type type id
     * @param pinyinId fallback id
     * @param npinyin lookup flag
     * @return candidate item and its associate level, or {@code null}
     */
    @Override
    public Pair<BaseElement, Integer> getCandidateItemPair(int candId, int groupSet, int type,
            int pinyinId, boolean npinyin) {
        // skin is null before a successful parse.
        if (skin == null) {
            return null;
        }
        Pair<BaseElement, Integer> theme = findCandidateItem(candId, groupSet, type, pinyinId, npinyin);
        // The retry with false runs only when npinyin was true and nothing was found, so a false
        // lookup runs once.
        if (npinyin && theme == null) {
            theme = findCandidateItem(candId, groupSet, type, pinyinId, false);
        }
        return theme;
    }

    /**
     * Get candidate item from the skin, falling back to the skin's element table.
     * @param candId candidate id
     * @param groupSet group id
     * @param type type id
     * @param pinyinId fallback id
     * @param npinyin lookup flag
     * @return {@link BaseElement} with its level, or {@code null}
     */
    private Pair<BaseElement, Integer> findCandidateItem(int candId, int groupSet,
            int type, int pinyinId, boolean npinyin) {
        // The fallback table is tried by candId first, then pinyinId, with -1 meaning "not given".
        // A fallback hit has its element id set to 1 on the stored element itself, and is returned
        // with level -1.
        Pair<BaseElement, Integer> result = skin.findElement(candId, groupSet, type, pinyinId, npinyin);
        if (result == null) {
            SparseArray<BaseElement> elements = skin.getElements(npinyin);
            BaseElement item = null;
            if (elements != null) {
                if (candId != -1) {
                    item = elements.get(candId);
                }
                if (item == null && pinyinId != -1) {
                    item = elements.get(pinyinId);
                }
            }
            if (item != null) {
            	item.setElementId(1);
                result = new Pair<BaseElement, Integer>(item, -1);
            }
        }
        return result;
    }

    /**
     * Set the scale of current skin.
     * @param widthScale {@code widthScale} is scale based on width
     * @param heightScale {@code heightScale} is scale based on height
     */
    public void setSkinScale(float widthScale, float heightScale) {
        if (skin != null) {
            skin.scaleElements(widthScale, heightScale);
        }
    }

    /**
     * Returns the stored candidate view
     * @param candId group id, -1 for the top-level store
     * @param pinyinId view id
     * @param npinyin selects one of the two stores
     * @return candidate view, or {@code null} when none is stored
     */
    @Override
    public CandidateView getCandidateView(int candId, int pinyinId, boolean npinyin) {
        // Returns null when the selected store is missing or empty, or holds nothing under
        // pinyinId.
        SparseArray<CandidateView> elements = null;
        if (npinyin) {
            if (candId == -1) {
                elements = centerCandidates;
            } else if (nestedCenterCandidates != null) {
                elements = nestedCenterCandidates.get(candId);
            }
        } else {
            if (candId == -1) {
                elements = defaultCandidates;
            } else if (nestedDefaultCandidates != null) {
                elements = nestedDefaultCandidates.get(candId);
            }
        }
        return elements == null || elements.size() == 0 ? null : elements.get(pinyinId);
    }

    /**
     * Place the candidate view inside internal store.
     * @param target candidate view
     * @param candId group id, -1 for the top-level store
     * @param pinyinId view id
     * @param npinyin selects one of the two stores
     */
    @Override
    public void setCandidateView(CandidateView target, int candId, int pinyinId, boolean npinyin) {
        // A view already stored under the same ids is replaced.
        if (npinyin) {
            if (candId == -1) {
                if (centerCandidates == null) {
                    centerCandidates = new SparseArray<CandidateView>();
                }
                centerCandidates.put(pinyinId, target);
            } else {
                if (nestedCenterCandidates == null) {
                    nestedCenterCandidates = new SparseArray<SparseArray<CandidateView>>();
                }
                SparseArray<CandidateView> candidates = nestedCenterCandidates.get(candId);
                if (candidates == null) {
                    candidates = new SparseArray<CandidateView>();
                    nestedCenterCandidates.put(candId, candidates);
                }
                candidates.put(pinyinId, target);
            }
        } else {
            if (candId == -1) {
                if (defaultCandidates == null) {
                    defaultCandidates = new SparseArray<CandidateView>();
                }
                defaultCandidates.put(pinyinId, target);
            } else {
                if (nestedDefaultCandidates == null) {
                    nestedDefaultCandidates = new SparseArray<SparseArray<CandidateView>>();
                }
                SparseArray<CandidateView> candidates = nestedDefaultCandidates.get(candId);
                if (candidates == null) {
                    candidates = new SparseArray<CandidateView>();
                    nestedDefaultCandidates.put(candId, candidates);
                }
                candidates.put(pinyinId, target);
            }
        }
    }

    /**
     * Free theme-store's resources and internal store
     */
    public void release() {
        // skin's elements are cleared but the reference is kept, so getSkin() returns the emptied
        // store afterwards. Releasing the music maker also turns the music-skin preference off.
        // The loaders stay for reuse.
        if (centerCandidates != null) {
            centerCandidates.clear();
            centerCandidates = null;
        }
        if (defaultCandidates != null) {
            defaultCandidates.clear();
            defaultCandidates = null;
        }
        if (skin != null) {
            skin.clearElements();
        }
        if (nestedCenterCandidates != null) {
            nestedCenterCandidates.clear();
            nestedCenterCandidates = null;
        }
        if (nestedDefaultCandidates != null) {
            nestedDefaultCandidates.clear();
            nestedDefaultCandidates = null;
        }
        if (musicSkinMaker != null) {
            musicSkinMaker.release();
            preferences.setMusicSkinEnabled(false);
        }
        if (layoutLoader != null) {
            layoutLoader.clearMapCache();
        }
        if (archiveLoader != null) {
            archiveLoader.clearMapCache();
        }
        if (infoLoader != null) {
            infoLoader.clearMapCache();
        }
        if (infoLoader != null) {
            infoLoader.clearMapCache();
        }
    }

    /**
     * Returns the position of the candidate view. When nothing is found for {@code npinyin}, the lookup is repeated with {@code false}.
     * @param groupSet first id
     * @param candId second id
     * @param type third id, -1 returns {@code null}
     * @param npinyin lookup flag
     * @return candidate view's position
     */
    @Override
    public int[] getCandidatePositions(int groupSet, int candId, int type, boolean npinyin) {
        int[] result = null;
        // type -1 returns null without any lookup.
        if (skin != null && type != -1) {
            result = skin.findRect(groupSet, candId, type, npinyin);
            if (result == null && npinyin) {
                result = skin.findRect(groupSet, candId, type, false);
            }
        }
        return result;
    }

    /**
     * Returns whether {@code source} is in the {@code predicates} array, case insensitive.
     * @param source input string
     * @param predicates array of candidate strings
     * @return {@code true} if source in predicates, {@code false} if not
     */
    private static boolean containsIgnoreCase(String source, String[] predicates) {
        // Null input gives false. The match is whole-string equality ignoring case, not a
        // substring test.
        if (source == null || predicates == null) {
            return false;
        }
        boolean contains;
        for (int i = 0; i < predicates.length; i++) {
            contains = source.equalsIgnoreCase(predicates[i]);
            if (contains) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseElement getItem(int id) {
        return skin == null ? null : skin.getPinnedElement(id);
    }

    /**
     * Returns the music skin maker.
     * @return music skin maker object
     */
    public IMusicSkinSoundMaker getMusicSkinMaker() {
        return musicSkinMaker;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSkinActive() {
        // Needs a non-null skin, so call it only after parseTheme has produced one.
        return skin.isLoaded();
    }

    /**
     * Returns the scale of the current skin.
     * @return skin scale
     */
    public float getSkinScale() {
        // Needs a non-null skin, as isSkinActive() does.
        return skin.getScale();
    }

    /**
     * Save the custom sound skin item.
     * @param items original sound egg list
     */
    public void setSoundEggs(List<SoundEggItem> items) {
        // Does nothing when there is no music maker.
        if (musicSkinMaker != null) {
            musicSkinMaker.setCustomItems(items);
        }
    }

    /**
     * Returns the custom sound skin items.
     * @return custom sound skin list
     */
    public List<SoundEggItem> getSoundEggs() {
        // Returns null, not an empty list, when there is no music maker.
        return musicSkinMaker != null ? musicSkinMaker.getCustomItems() : null;
    }

    /**
     * Returns whether current theme contains sound settings.
     * @return {@code true} when current theme contains custom music skin, {@code false} otherwise.
     */
    public boolean hasThemeMusic() {
        return musicSkinMaker != null && musicSkinMaker.isContainThemeMusic();
    }
}

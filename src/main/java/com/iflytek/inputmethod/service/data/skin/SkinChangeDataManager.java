/*
 * Keeps an in-memory map of skin-change entries keyed by skin file path. The map is filled once
 * from the SkinInfoCache store, and adds, updates and removals are mirrored back into that store.
 * getChangeSkinData picks the next skin to apply. isExistSkinChangeData and needRequestSkinData
 * tell callers whether downloaded skins exist or more should be fetched. deleteLRUSkinChangeData
 * trims downloaded skins by enable time, deleting their files and broadcasting each removal.
 * needRequestSkinData reads the map without loading it first, so before any loading call it sees
 * no entries.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.cache.SkinInfoCache;
import com.iflytek.inputmethod.service.data.module.skin.SkinChangeEntry;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.module.theme.ThemeManager;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.ThemeDirectory;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SkinChangeDataManager {
    private static final String TAG = "SkinChangeDataManager";
    /**
     * Upper limit on stored downloaded skins whose files exist; deleteLRUSkinChangeData trims
     * anything above it.
     */
    private static final int UNABLE_SKIN_FILTER_SIZE = 30;
    private Context context;
    private SkinInfoCache dataStore;
    /**
     * Null until loaded, and also stays null after loading when the store is empty;
     * updateSkinChangeData creates it on demand.
     */
    private HashMap<String, SkinChangeEntry> skinMap;
    /**
     * Once set, the store is never read again; from then on the map is kept in step only by update
     * and remove.
     */
    private boolean loaded = false;
    private FilenameFilter skinFileFilter = new SkinFileFilter(this);
    /**
     * Sorts by ascending enable time, so index 0 holds the earliest enabled entry.
     */
    private Comparator<SkinChangeEntry> skinComparator = new SkinDateComparator(this);
    private ThemeManager themeManager;

    public SkinChangeDataManager(Context context, SkinInfoCache dataStore, ThemeManager themeManager) {
        this.context = context;
        this.dataStore = dataStore;
        this.themeManager = themeManager;
    }

    /**
     * Compares each entry's file name rather than looking up the key; returns false for a null or
     * empty map.
     */
    private boolean hasSkinPath(String skinFileName) {
        if (this.skinMap == null || this.skinMap.size() <= 0) {
            return false;
        }
        for (SkinChangeEntry skinChangeEntry : this.skinMap.values()) {
            if (skinChangeEntry != null && skinChangeEntry.getSkinFileName().equals(skinFileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, for a null or empty map; otherwise returns only entries
     * whose files exist on disk.
     */
    private List<SkinChangeEntry> getExistingSkins() {
        if (this.skinMap == null || this.skinMap.size() <= 0) {
            return null;
        }
        List<SkinChangeEntry> arrayList = new ArrayList();
        for (SkinChangeEntry skinChangeEntry : this.skinMap.values()) {
            if (skinChangeEntry != null && isSkinFileExist(skinChangeEntry.getSkinFileName())) {
                arrayList.add(skinChangeEntry);
            }
        }
        return arrayList;
    }

    private static boolean isSkinFileExist(String path) {
        boolean exists;
        if (new File(path).exists()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "isSkinResExist(), file exists!");
            }
            exists = true;
        } else {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "isSkinResExist(), file not exists!");
            }
            exists = false;
        }
        return exists;
    }

    /**
     * Entries are keyed by file name, so a later duplicate name overwrites an earlier one. The
     * loaded flag is set even for an empty store, so an empty store is not read again.
     */
    private void loadSkinChangeData() {
        if (!this.loaded) {
            HashMap<String, SkinChangeEntry> hashMap;
            List<SkinChangeEntry> all = this.dataStore.getAll();
            if (all == null || all.isEmpty()) {
                hashMap = null;
            } else {
                hashMap = new HashMap<>();
                for (SkinChangeEntry skinChangeEntry : all) {
                    hashMap.put(skinChangeEntry.getSkinFileName(), skinChangeEntry);
                }
            }
            this.skinMap = hashMap;
            this.loaded = true;
        }
    }

    /**
     * A new entry starts disabled with enable time 0, so SkinDateComparator orders it before every
     * enabled entry. Its skin id is the theme description.
     */
    public static SkinChangeEntry createSkinData(String skinFileName, ThemeInfo themeInfo, boolean isLocal) {
        SkinChangeEntry skinChangeEntry = new SkinChangeEntry();
        skinChangeEntry.setEnabled(false);
        skinChangeEntry.setEnableTime(0);
        skinChangeEntry.setTheme(themeInfo);
        skinChangeEntry.setSkinFileName(skinFileName);
        skinChangeEntry.setLocal(isLocal);
        skinChangeEntry.setSkinId(themeInfo.getDescription());
        return skinChangeEntry;
    }

    /**
     * The delete broadcast is sent only when a theme is found on the entry or in the zip. The map
     * and store entries are removed in either case.
     */
    private void removeSkinChangeData(SkinChangeEntry skinChangeEntry) {
        String skinFileName;
        ThemeInfo theme = skinChangeEntry.getTheme();
        if (theme == null) {
            theme = ThemeInfo.loadFromZip(skinChangeEntry.getSkinFileName());
        }
        if (theme != null) {
            SettingThemeData settingThemeData = new SettingThemeData(theme, skinChangeEntry.getSkinFileName(), 280);
            Intent intent = new Intent("com.iflytek.inputmethod.deleteskin.local");
            intent.putExtra("key_local_delete_skin_info", settingThemeData);
            this.context.sendBroadcast(intent);
        }
        skinFileName = skinChangeEntry.getSkinFileName();
        if (this.skinMap.containsKey(skinFileName)) {
            this.skinMap.remove(skinFileName);
        }
        if (skinChangeEntry != null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "removeSkinChangeData(), skinId is " + skinChangeEntry.getSkinId());
            }
            this.dataStore.remove(skinChangeEntry);
        }
        if (this.themeManager != null) {
            // The skin file is deleted only when a theme manager was supplied.
            FileHelper.deletePath(skinFileName);
        }
    }

    // Prefers a stored, not yet enabled skin whose file exists, then an untracked local theme file,
    // then the stored skin with the earliest enable time.
    public final SkinChangeEntry getChangeSkinData() {
        SkinChangeEntry skinChangeEntry;
        loadSkinChangeData();
        if (this.skinMap == null || this.skinMap.isEmpty()) {
            skinChangeEntry = null;
        } else {
            skinChangeEntry = null;
            // HashMap iteration order is unspecified, so when several entries qualify, which one
            // is picked is not fixed.
            for (Map.Entry<String, SkinChangeEntry> value : this.skinMap.entrySet()) {
                SkinChangeEntry candidate = value.getValue();
                if (FileHelper.fileExists(candidate.getSkinFileName()) && !candidate.isEnabled()) {
                    skinChangeEntry = candidate;
                    break;
                }
            }
        }
        if (skinChangeEntry == null) {
            String str;
            // The listing keeps names ending in ".it". Each name is joined to THEME_PATH with no
            // separator, so THEME_PATH must end with one.
            String[] listFiltered = FileHelper.listFiltered(ThemeDirectory.THEME_PATH, this.skinFileFilter);
            if (listFiltered != null && listFiltered.length > 0) {
                List asList = Arrays.asList(listFiltered);
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug(TAG, "getChangeSkinFileName(), local skin file name list is " + asList.toString());
                }
                if (asList != null && asList.size() > 0) {
                    int i = 0;
                    while (i < asList.size()) {
                        str = ThemeDirectory.THEME_PATH + ((String) asList.get(i));
                        // Files already tracked are skipped. A local file qualifies only if it
                        // parses, is not legacy and has a non-empty description. The entry
                        // returned for it is marked local and is not added to the map here.
                        if (!hasSkinPath(str)) {
                            ThemeInfo loadFromZip = ThemeInfo.loadFromZip(str);
                            if (loadFromZip != null && !loadFromZip.isLegacyAndroidTheme() && !TextUtils.isEmpty(loadFromZip.getDescription())) {
                                return createSkinData(str, loadFromZip, true);
                            }
                        }
                        i++;
                    }
                }
            }
            // Fallback: the entry with the earliest enable time among those whose files exist. For
            // example, enabled entries with times 500 and 200 sort to 200, 500, and the 200 entry
            // is returned.
            List existingSkins = getExistingSkins();
            if (existingSkins == null || existingSkins.size() <= 0) {
                skinChangeEntry = null;
            } else {
                Collections.sort(existingSkins, this.skinComparator);
                skinChangeEntry = (SkinChangeEntry) existingSkins.get(0);
            }
        }
        return skinChangeEntry;
    }

    /**
     * Local entries never count. Only a downloaded entry whose file exists makes this true.
     */
    public final boolean isExistSkinChangeData() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "isExistSkinChangeData()");
        }
        loadSkinChangeData();
        if (this.skinMap == null || this.skinMap.isEmpty()) {
            return false;
        }
        for (SkinChangeEntry skinChangeEntry : this.skinMap.values()) {
            if (skinChangeEntry != null && !skinChangeEntry.isLocal() && isSkinFileExist(skinChangeEntry.getSkinFileName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the map is null or empty, or when fewer than 3 entries are unused, downloaded and
     * present on disk. For example, 2 such entries give true and 3 give false.
     */
    public final boolean needRequestSkinData() {
        boolean z = false;
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "isNeedRequestSkinChangeData()");
        }
        if (this.skinMap == null || this.skinMap.isEmpty()) {
            return true;
        }
        int i = 0;
        for (Map.Entry<String, SkinChangeEntry> value : this.skinMap.entrySet()) {
            SkinChangeEntry skinChangeEntry = value.getValue();
            String skinFileName = skinChangeEntry.getSkinFileName();
            if (!skinChangeEntry.isEnabled() && FileHelper.fileExists(skinFileName) && !skinChangeEntry.isLocal()) {
                i++;
            }
        }
        if (i < 3) {
            z = true;
        }
        return z;
    }

    /**
     * A null entry is ignored. An unknown key is added to the store through setTaskExecutor, a
     * known key is updated, and the map is then written in both cases.
     */
    public final void updateSkinChangeData(String skinFileName, SkinChangeEntry skinChangeEntry) {
        if (skinChangeEntry != null) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "updateSkinChangeData(), skin id is " + skinChangeEntry.getSkinId());
            }
            loadSkinChangeData();
            if (this.skinMap == null) {
                this.skinMap = new HashMap();
            }
            if (!this.skinMap.containsKey(skinFileName)) {
                if (skinChangeEntry != null) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.debug(TAG, "addSkinChangeDB(), skinId is " + skinChangeEntry.getSkinId());
                    }
                    this.dataStore.setTaskExecutor(skinChangeEntry);
                }
            } else if (skinChangeEntry != null) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug(TAG, "updateSkinChangeDb(), skinId is " + skinChangeEntry.getSkinId());
                }
                this.dataStore.update(skinChangeEntry);
            }
            this.skinMap.put(skinFileName, skinChangeEntry);
        }
    }

    /**
     * Entered only when the map is null or holds more than 30 entries. The trim then needs more
     * than 30 downloaded entries with existing files. For example, 33 such entries give an excess
     * of 3.
     */
    public final void deleteLRUSkinChangeData() {
        int i = 0;
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "deleteLRUSkinChangeData()");
        }
        if (this.skinMap == null || this.skinMap.size() > UNABLE_SKIN_FILTER_SIZE) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug(TAG, "getAllSkinChangeData()");
            }
            loadSkinChangeData();
            List list;
            if (this.dataStore == null || this.skinMap == null || this.skinMap.size() <= 0) {
                list = null;
            } else {
                list = new ArrayList();
                for (SkinChangeEntry skinChangeEntry : this.skinMap.values()) {
                    if (skinChangeEntry != null && !skinChangeEntry.isLocal()) {
                        if (isSkinFileExist(skinChangeEntry.getSkinFileName())) {
                            list.add(skinChangeEntry);
                        }
                    }
                }
            }
            // Local entries and missing files are not counted, so a map of 40 entries may still
            // need no trim.
            if (list == null || list.size() <= UNABLE_SKIN_FILTER_SIZE) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debug(TAG, "deleteLRUSkinChangeData(), skinChangeDatas size <= 30");
                    return;
                }
                return;
            }
            Collections.sort(list, this.skinComparator);
            int size = list.size() - UNABLE_SKIN_FILTER_SIZE;
            // Remove already used skins first, then unused ones, never the current skin
            int index = 0;
            while (index < list.size() && size > 0) {
                SkinChangeEntry entry = (SkinChangeEntry) list.get(index);
                // Both passes call themeManager.getThemeInfo(), so this path needs a theme
                // manager. Because the list is in ascending enable-time order, the oldest enabled
                // skins go first.
                if (entry == null || !entry.isEnabled() || TextUtils.equals(entry.getSkinId(), this.themeManager.getThemeInfo().getDescription())) {
                    index++;
                } else {
                    removeSkinChangeData(entry);
                    size--;
                    index++;
                }
            }
            // Only if enabled entries did not cover the excess are never-enabled ones removed,
            // again skipping the current skin.
            if (size > 0) {
                while (i < list.size() && size > 0) {
                    SkinChangeEntry entry = (SkinChangeEntry) list.get(i);
                    if (entry == null || entry.isEnabled() || TextUtils.equals(entry.getSkinId(), this.themeManager.getThemeInfo().getDescription())) {
                        i++;
                    } else {
                        removeSkinChangeData(entry);
                        size--;
                        i++;
                    }
                }
            }
        }
    }
}

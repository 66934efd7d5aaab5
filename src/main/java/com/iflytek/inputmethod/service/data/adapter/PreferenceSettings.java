/*
 * Keeps an in-memory copy of input-method preferences: keyboard, pinyin, handwriting, speech,
 * theme and notification options. loadDefaults fills every field from the inherited store, using a
 * per-key default or one derived from device resources. Each getter returns only the cached field.
 * Each setter updates the field and calls putValue under that key, and most of them do so only
 * when the value actually changes. onReload sends those same setters back to their defaults, and a
 * few fields without setters are reset and written directly. timedEntries is created only in
 * loadDefaults and onReload, so getEntryCount and recordEntry must not run before one of them.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.lib.prefs.PrefsListener;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.StringTokenizer;

/**
 * Builds on SettingsStore for the store field, putValue and the loadDefaults, onReload,
 * getFileName and shouldSkip hooks. Values read here are whatever was last loaded or set in this
 * object; nothing is re-read from the store on a get.
 */
public final class PreferenceSettings extends SettingsStore
{
    /**
     * Loaded with default 1 and reset to 1 in onReload; its setter has no zero guard, unlike the
     * NotZero companion below.
     */
    private int handwriteKeyMapToInt;
    /**
     * Starts at 1 before any load, and setHandwriteKeyMapToIntNotZero ignores 0, so it can only
     * ever hold a non-zero value.
     */
    private int handwriteKeyMapToIntNotZero = 1;
    private int handwriteCloudKey;
    private boolean handwritePronunciationTips;
    private int brushColor;
    private int brushSize;
    /**
     * Sensitivity level; levels 0 to 5 pick a threshold in calcWriteThreshold, and any other value
     * falls back to the base size.
     */
    private int writeSensitive;
    /**
     * Derived from writeSensitive and writeBaseSize and never stored itself; it must be recomputed
     * whenever either of them changes.
     */
    private int writeSensitiveThreshold;
    /**
     * Pixel size read from the DIP_28 dimension in loadDefaults and onReload, truncated to int;
     * calcWriteThreshold scales it.
     */
    private int writeBaseSize;
    private int writePortRecommender;
    /**
     * Derived from writePortRecommender by calcWritePortMode and not stored under a key of its
     * own.
     */
    private int writePortMode;
    private int brushEffect;
    private int writeDelayed;
    private boolean gestureSetting;
    private int speechLanguage;
    private float vadCheck;
    private int aitalkNetMode;
    private boolean ignorePeriod;
    private boolean personalizeVoice;
    private boolean acpVoice;
    /**
     * -1 means no local choice; getPVoiceSetting then falls back to BlcConfig.
     */
    private int pVoiceSetting;
    private boolean hotwordNotification;
    /**
     * After loading, any positive stored value is held as 3, while zero and negative values are
     * kept as read.
     */
    private int checkNewVersion;
    private int lastVersion;
    private boolean searchNotification;
    private int dicAutoBackUp;
    private int inputDisplayStyle;
    private int keyPressSound;
    private int vibrateDuration;

    private int candidateTextSizeRatio;
    private boolean balloonEnable;

    private boolean nightMode;

    /**
     * Maps each entry key to its TimedEntry; recordEntry serializes it to a semicolon-separated
     * string and loadDefaults parses it back. It stays null until loadDefaults or onReload assigns
     * it.
     */
    private HashMap<String, TimedEntry> timedEntries;

    private int keyboardHeightModifyRatio;
    private int landKeyboardHeightModifyRatio;

    private boolean landKeyboardFull;

    private int skinChangeNet;
    private int skinChangeInterval;
    private boolean oemNotShowPrompt;
    private boolean skinChangeShake;

    private boolean ringDiyFloatWindow;

    /**
     * Read with default -1, so -1 means nothing has been stored under its key yet.
     */
    private long ringDiyFloatWindowCloseTime;
    private int searchToastShowTimes;

    private String hardKeyboardAdapterResPath;

    public int getSkinChangeNet()
    {
        return skinChangeNet;
    }

    public void setSkinChangeNet(int skinChangeNet)
    {
        // Every setter of this shape compares first, so setting the current value again calls
        // putValue nowhere and causes no write; only a real change reaches putValue.
        if (skinChangeNet != this.skinChangeNet)
        {
            this.skinChangeNet = skinChangeNet;
            putValue("setting_check_get_skinchange_net", skinChangeNet);
        }
    }

    public int getSkinChangeInterval()
    {
        return skinChangeInterval;
    }

    public void setSkinChangeInterval(int skinChangeInterval)
    {
        if (skinChangeInterval != this.skinChangeInterval)
        {
            this.skinChangeInterval = skinChangeInterval;
            putValue("setting_check_get_skinchange_interval", skinChangeInterval);
        }
    }

    public boolean isOemNotShowPrompt()
    {
        return oemNotShowPrompt;
    }

    public void setOemNotShowPrompt(boolean oemNotShowPrompt)
    {
        if (this.oemNotShowPrompt != oemNotShowPrompt)
        {
            this.oemNotShowPrompt = oemNotShowPrompt;
            putValue("oem_is_not_show_prompt", oemNotShowPrompt);
        }
    }

    public boolean isSkinChangeShake()
    {
        return skinChangeShake;
    }

    public void setSkinChangeShake(boolean skinChangeShake)
    {
        if (this.skinChangeShake != skinChangeShake)
        {
            this.skinChangeShake = skinChangeShake;
            putValue("skin_change_shake_enable_key", skinChangeShake);
        }
    }

    public boolean isRingDiyFloatWindow()
    {
        return ringDiyFloatWindow;
    }

    public void setRingDiyFloatWindow(boolean ringDiyFloatWindow)
    {
        if (ringDiyFloatWindow != this.ringDiyFloatWindow)
        {
            this.ringDiyFloatWindow = ringDiyFloatWindow;
            putValue("ringdiy_float_window_switch", ringDiyFloatWindow);
        }
    }

    public void setRingDiyFloatWindowCloseTime(long ringDiyFloatWindowCloseTime)
    {
        if (ringDiyFloatWindowCloseTime != this.ringDiyFloatWindowCloseTime)
        {
            this.ringDiyFloatWindowCloseTime = ringDiyFloatWindowCloseTime;
            putValue("ringdiy_float_window_close_time", this.ringDiyFloatWindowCloseTime);
        }
    }

    public long getRingDiyFloatWindowCloseTime()
    {
        return ringDiyFloatWindowCloseTime;
    }

    public int getSearchToastShowTimes()
    {
        return searchToastShowTimes;
    }

    public void setSearchToastShowTimes(final int times)
    {
        if (searchToastShowTimes != times)
        {
            searchToastShowTimes = times;
            putValue("setting_search_toast_show_times", times);
        }
    }

    private int fuzzyRule;
    
    public int getFuzzyRule()
    {
        return fuzzyRule;
    }

    public void setFuzzyRule(int fuzzyRule)
    {
        if (fuzzyRule != this.fuzzyRule)
        {
            this.fuzzyRule = fuzzyRule;
            putValue("setting_fuzzy_rule", fuzzyRule);
        }
    }

    private int pinyinCloudKey;

    public int getPinyinCloudKey()
    {
        return pinyinCloudKey;
    }

    public void setPinyinCloudKey(final int pinyinCloudKey)
    {
        if (this.pinyinCloudKey != pinyinCloudKey)
        {
            this.pinyinCloudKey = pinyinCloudKey;
            putValue("pinyin_cloud_key", pinyinCloudKey);
        }
    }

    private boolean traditionalChinese;

    public boolean isTraditionalChinese()
    {
        return traditionalChinese;
    }

    public void setTraditionalChinese(final boolean enable)
    {
        if (this.traditionalChinese != enable)
        {
            this.traditionalChinese = enable;
            putValue("setting_traditional_chinese", enable);
        }
    }

    private boolean showSuggestions;

    public boolean isShowSuggestions()
    {
        return showSuggestions;
    }

    public void setShowSuggestions(final boolean enable)
    {
        if (showSuggestions != enable)
        {
            showSuggestions = enable;
            putValue("setting_show_suggestions", enable);
        }
    }

    private boolean spaceSelectCandidate;

    public boolean isSpaceSelectCandidate()
    {
        return spaceSelectCandidate;
    }

    public void setSpaceSelectCandidate(final boolean enable)
    {
        if (spaceSelectCandidate != enable)
        {
            spaceSelectCandidate = enable;
            putValue("setting_space_select_candidate_enable", enable);
        }
    }

    private boolean correction;

    public boolean isCorrection()
    {
        return correction;
    }

    public void setCorrection(final boolean enable)
    {
        if (this.correction != enable)
        {
            this.correction = enable;
            putValue("setting_correction", enable);
        }
    }

    private boolean correctionFlag;

    public boolean isCorrectionFlag()
    {
        return correctionFlag;
    }

    public void setCorrectionFlag(final boolean enable)
    {
        if (this.correctionFlag != enable)
        {
            this.correctionFlag = enable;
            putValue("setting_correction_flag", enable);
        }
    }

    private boolean mixInputEnable;

    public boolean isMixInputEnable()
    {
        return mixInputEnable;
    }

    public void setMixInputEnable(final boolean enable)
    {
        if (mixInputEnable != enable)
        {
            mixInputEnable = enable;
            putValue("setting_mix_input_enable", enable);
        }
    }

    private boolean memorySingleWord;

    public boolean isMemorySingleWord()
    {
        return memorySingleWord;
    }

    public void setMemorySingleWord(final boolean enable)
    {
        if (memorySingleWord != enable)
        {
            memorySingleWord = enable;
            putValue("setting_memory_single_word_enable", enable);
        }
    }

    private boolean autoAddSpace;

    public boolean isAutoAddSpace()
    {
        return autoAddSpace;
    }

    public void setAutoAddSpace(final boolean enable)
    {
        if (autoAddSpace != enable)
        {
            autoAddSpace = enable;
            putValue("setting_auto_add_space_enable", enable);
        }
    }

    private boolean hardKeyboardEnglishInput;

    public boolean isHardKeyboardEnglishInput() 
    {
        return hardKeyboardEnglishInput;
    }

    public void setHardKeyboardEnglishInput(final boolean enable)
    {
        if (hardKeyboardEnglishInput != enable)
        {
            hardKeyboardEnglishInput = enable;
            putValue("setting_hardkeyboard_english_input_enable", enable);
        }
    }

    private boolean englishCapitalize;

    public boolean isEnglishCapitalize()
    {
        return englishCapitalize;
    }

    public void setEnglishCapitalize(final boolean enable)
    {
        if (englishCapitalize != enable)
        {
            englishCapitalize = enable;
            putValue("setting_english_capitalize_enable", enable);
        }
    }

    private int shuangpin;

    public int getShuangpin()
    {
        return shuangpin;
    }

    public void setShuangpin(final int shuangpin)
    {
        if (this.shuangpin != shuangpin)
        {
            this.shuangpin = shuangpin;
            putValue("setting_shuangpin", shuangpin);
            // Keeps the non-zero copy in step: setShuangpin(2) also makes shuangpinNotZeroKey 2,
            // while a later setShuangpin(0) leaves it at 2 because the non-zero setter drops zero.
            setShuangpinNotZeroKey(this.shuangpin); // update non-zero setting at same time
        }
    }

    private int shuangpinNotZeroKey;

    public int getShuangpinNotZeroKey()
    {
        return shuangpinNotZeroKey;
    }

    public void setShuangpinNotZeroKey(final int key)
    {
        // Zero is ignored, so the field keeps the last non-zero scheme; for example, after 3 then
        // 0 it still holds 3 and nothing is written for the 0.
        if (key == 0) return;

        if (shuangpinNotZeroKey != key)
        {
            shuangpinNotZeroKey = key;
            putValue("setting_shuangpin_not_zero_key", key);
        }
    }

    public int getInputDisplayStyle()
    {
        return inputDisplayStyle;
    }

    public void setInputDisplayStyle(final int style)
    {
        if (inputDisplayStyle != style)
        {
            inputDisplayStyle = style;
            putValue("setting_input_display_style_key", style);
        }
    }

    public int getKeyPressSound()
    {
        return keyPressSound;
    }

    public void setKeyPressSound(int keyPressSound)
    {
        if (this.keyPressSound != keyPressSound)
        {
            this.keyPressSound = keyPressSound;
            putValue("setting_key_press_sound", keyPressSound);
        }
    }

    public int getVibrateDuration()
    {
        return vibrateDuration;
    }

    public void setVibrateDuration(int vibrateDuration)
    {
        if (this.vibrateDuration != vibrateDuration)
        {
            this.vibrateDuration = vibrateDuration;
            putValue("setting_vibrate_duration", vibrateDuration);
        }
    }

    /**
     * Looks up the in-memory map only; -1 marks a key never recorded, and a null map here throws
     * NullPointerException.
     */
    public int getEntryCount(final String key)
    {
        final TimedEntry entry = timedEntries.get(key);
        return entry == null ? -1 : entry.count;
    }

    /**
     * Creates or updates the entry for key, stamps it with the current wall-clock time, then
     * rewrites the whole serialized list in one putValue call.
     */
    public void recordEntry(final String key, final int count)
    {
        TimedEntry entry = timedEntries.get(key);
        if (entry == null)
        {
            // A new entry gets this object, the key and the count from its constructor; an
            // existing one keeps its object and only has its count replaced.
            entry = new TimedEntry(this, key, count);
        }
        else
        {
            entry.count = count;
        }
        // The timestamp is refreshed on every call, for new and updated entries alike.
        entry.timestamp = System.currentTimeMillis();
        timedEntries.put(key, entry);

        final StringBuilder builder = new StringBuilder();
        final HashMap<String, TimedEntry> entries = timedEntries;
        // The in-memory map itself is never trimmed; only the persisted string is capped at ten
        // entries.
        if (entries.size() > 10)
        {
            // The PriorityQueue orders the entries by TimedEntry's natural ordering, and only the
            // first ten polled are written. With 12 entries, the two that order last are left out
            // of the string but stay in memory.
            final PriorityQueue<TimedEntry> queue = new PriorityQueue<TimedEntry>(entries.values());
            for (int i = 0; i < 10; ++i)
            {
                final TimedEntry te = queue.poll();
                // A defensive stop; the map has more than ten values here, so the queue cannot run
                // dry within ten polls.
                if (te == null) break;
                te.appendTo(builder);
                builder.append(";");
            }
        }
        else
        {
            // With ten or fewer entries all are written, in HashMap iteration order, which has no
            // fixed sequence.
            final Collection<TimedEntry> values = entries.values();
            for (final TimedEntry te : values)
            {
                te.appendTo(builder);
                builder.append(";");
            }
        }
        // Each entry is followed by ";", so the string always ends with the delimiter; the
        // tokenizer in loadDefaults skips the empty tail.
        putValue("setting_keyborad_theme_alpha", builder.toString());
    }

    public int getKeyboardHeightModifyRatio()
    {
        return keyboardHeightModifyRatio;
    }

    public void setKeyboardHeightModifyRatio(int keyboardHeightModifyRatio)
    {
        if (this.keyboardHeightModifyRatio != keyboardHeightModifyRatio)
        {
            this.keyboardHeightModifyRatio = keyboardHeightModifyRatio;
            putValue("setting_keyboard_height_modify_ratio", keyboardHeightModifyRatio);
        }
    }

    public int getLandKeyboardHeightModifyRatio()
    {
        return landKeyboardHeightModifyRatio;
    }

    public void setLandKeyboardHeightModifyRatio(int landKeyboardHeightModifyRatio)
    {
        if (this.landKeyboardHeightModifyRatio != landKeyboardHeightModifyRatio)
        {
            this.landKeyboardHeightModifyRatio = landKeyboardHeightModifyRatio;
            putValue("setting_land_keyboard_height_modify_ratio", landKeyboardHeightModifyRatio);
        }
    }

    public boolean isLandKeyboardFull()
    {
        return landKeyboardFull;
    }

    public void setLandKeyboardFull(boolean landKeyboardFull)
    {
        if (this.landKeyboardFull != landKeyboardFull)
        {
            this.landKeyboardFull = landKeyboardFull;
            putValue("setting_land_keyboard_full", landKeyboardFull);
        }
    }

    public int getCandidateTextSizeRatio()
    {
        return candidateTextSizeRatio;
    }

    public void setCandidateTextSizeRatio(int candidateTextSizeRatio)
    {
        if (this.candidateTextSizeRatio != candidateTextSizeRatio)
        {
            this.candidateTextSizeRatio = candidateTextSizeRatio;
            putValue("setting_candidate_text_size_ratio", candidateTextSizeRatio);
        }
    }

    public boolean isBalloonEnable()
    {
        return balloonEnable;
    }

    public void setBalloonEnable(boolean balloonEnable)
    {
        if (this.balloonEnable != balloonEnable)
        {
            this.balloonEnable = balloonEnable;
            putValue("setting_balloon_enable", balloonEnable);
        }
    }

    public boolean isNightMode()
    {
        return nightMode;
    }

    public void setNightMode(boolean nightMode)
    {
        if (this.nightMode != nightMode)
        {
            this.nightMode = nightMode;
            putValue("setting_night_mode", nightMode);
        }
    }

    public PreferenceSettings(final Context context, final PrefsListener listener)
    {
        super(context, listener);
    }
    
    public int getHandwriteKeyMapToInt()
    {
        return handwriteKeyMapToInt;
    }

    public void setHandwriteKeyMapToInt(final int type)
    {
        if (handwriteKeyMapToInt != type)
        {
             handwriteKeyMapToInt = type;
            putValue("handwrite_setting_key_map_to_int", type);
        }
    }

    public int getHandwriteKeyMapToIntNotZero()
    {
        return handwriteKeyMapToIntNotZero;
    }

    public void setHandwriteKeyMapToIntNotZero(final int type)
    {
        // Zero is dropped before the change check, so this value never becomes 0 through the
        // setter.
        if (type == 0) return;

        if (handwriteKeyMapToIntNotZero != type)
        {
             handwriteKeyMapToIntNotZero = type;
            putValue("handwrite_setting_key_map_to_int_not_zero", type);
        }
    }

    public int getHandwriteCloudKey()
    {
        return handwriteCloudKey;
    }

    public void setHandwriteCloudKey(int handwriteCloudKey)
    {
        if (this.handwriteCloudKey != handwriteCloudKey)
        {
            this.handwriteCloudKey = handwriteCloudKey;
            putValue("handwrite_cloud_key", handwriteCloudKey);
        }
    }

    public boolean isHandwritePronunciationTips()
    {
        return handwritePronunciationTips;
    }

    public void setHandwritePronunciationTips(boolean enable)
    {
        if (handwritePronunciationTips != enable)
        {
            handwritePronunciationTips = enable;
            putValue("handwrite_pronunciation_tips", enable);
        }
    }

    public int getBrushColor()
    {
        return brushColor;
    }

    public void setBrushColor(int color)
    {
        if (brushColor != color)
        {
            brushColor = color;
            putValue("brush_color", color);
        }
    }

    public int getBrushSize()
    {
        return brushSize;
    }

    public void setBrushSize(int size)
    {
        if (brushSize != size)
        {
            brushSize = size;
            putValue("brush_size", size);
        }
    }

    public int getWriteSensitive()
    {
        return writeSensitive;
    }

    public int getWriteSensitiveThreshold()
    {
        return writeSensitiveThreshold;
    }

    public void setWriteSensitive(final int value)
    {
        if (writeSensitive != value)
        {
            writeSensitive = value;
            // The threshold is recomputed before putValue, so a getter called after this setter
            // already sees the new pair. It uses whatever writeBaseSize is at this moment.
            writeSensitiveThreshold = calcWriteThreshold(writeSensitive);
            putValue("write_sensitive", value);
        }
    }

    /**
     * Maps a sensitivity level to a stroke threshold by scaling writeBaseSize. With base 56: level
     * 1 gives 224, level 2 gives 112, level 3 gives 56, level 4 gives 28 and level 5 gives 14.
     * Level 0 gives 99999, and any other level gives 56.
     */
    private int calcWriteThreshold(final int value)
    {
        final int baseThreshold = writeBaseSize;
        int threshold;
        switch (value)
        {
        case 0:
            threshold = 99999;  // extremely large
            break;
        case 1:
            threshold = baseThreshold * 4;
            break;
        case 2:
            threshold = baseThreshold * 2;
            break;
        case 3:
            threshold = baseThreshold;
            break;
        case 4:
            threshold = baseThreshold / 2;
            break;
        case 5:
            threshold = baseThreshold / 4;
            break;
        default:
            threshold = baseThreshold;
            break;
        }
        // Integer division can reach zero, for example base 3 at level 5 gives 3 / 4 = 0, and a
        // zero base gives zero at every scaled level. The result is clamped to 1, so callers
        // always get a positive threshold.
        if (threshold <= 0) threshold = 1;
        return threshold;
    }

    public int getWritePortRecommender()
    {
        return writePortRecommender;
    }

    public int getWritePortMode()
    {
        return writePortMode;
    }

    public void setWritePortRecommender(final int value)
    {
        if (writePortRecommender != value)
        {
            writePortRecommender = value;
            // The mode is derived before putValue, so getWritePortMode matches the recommender
            // right after this call.
            writePortMode = calcWritePortMode(writePortRecommender);
            putValue("write_port_recomanner", value);
        }
    }

    /**
     * Only 1 and 2 have their own modes; 0, negatives and every other value fall to the default
     * branch.
     */
    private static int calcWritePortMode(final int value)
    {
        int mode;
        switch (value)
        {
        case 1:
            mode = 8193;
            break;
        case 2:
            mode = 4096;
            break;
        default:
            mode = 8195;
        }
        return mode;
    }

    public int getWriteDelayed()
    {
        return writeDelayed;
    }

    public void setWriteDelayed(int value)
    {
        if (writeDelayed != value)
        {
            writeDelayed = value;
            putValue("write_delayed", value);
        }
    }

    public boolean isGestureSetting()
    {
        return gestureSetting;
    }

    public void setGestureSetting(boolean enable)
    {
        if (gestureSetting != enable)
        {
            gestureSetting = enable;
            putValue("gesture_setting", enable);
        }
    }

    public int getSpeechLanguage()
    {
        return speechLanguage;
    }

    public void setSpeechLanguage(int language)
    {
        if (speechLanguage != language)
        {
            speechLanguage = language;
            putValue("speech_language_key", language);
        }
    }

    public float getVadCheck()
    {
        return vadCheck;
    }

    public void setVadCheck(float vad)
    {
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f apart from -0.0f, so
        // a repeated NaN causes no write while a change of sign does.
        if (Float.compare(vadCheck, vad) != 0)
        {
            vadCheck = vad;
            putValue("vad_check_setting", vad);
        }
    }

    public int getAitalkNetMode()
    {
        return aitalkNetMode;
    }

    public void setAitalkNetMode(int mode)
    {
        if (aitalkNetMode != mode)
        {
            aitalkNetMode = mode;
            putValue("aitalk_net_mode", mode);
        }
    }

    public boolean isIgnorePeriod()
    {
        return ignorePeriod;
    }

    public void setIgnorePeriod(boolean enable)
    {
        if (ignorePeriod != enable)
        {
            ignorePeriod = enable;
            putValue("ignore_period_setting", enable);
        }
    }

    public boolean isPersonalizeVoice()
    {
        return personalizeVoice;
    }

    public void setPersonalizeVoice(boolean enable)
    {
        if (personalizeVoice != enable)
        {
            personalizeVoice = enable;
            putValue("is_open_personalize_voice", enable);
        }
    }

    public boolean isAcpVoice()
    {
        return acpVoice;
    }

    public void setAcpVoice(boolean enable)
    {
        if (acpVoice != enable)
        {
            acpVoice = enable;
            putValue("is_open_acp_voice", enable);
        }
    }

    /**
     * The -1 sentinel is never returned; until a real value is set, the result comes from
     * BlcConfig.getIntValue under that fixed key.
     */
    public int getPVoiceSetting()
    {
        if (pVoiceSetting == -1)
        {
            return BlcConfig.getIntValue("110001");
        }
        return pVoiceSetting;
    }

    public void setPVoiceSetting(int value)
    {
        if (pVoiceSetting != value)
        {
            pVoiceSetting = value;
            putValue("p_voice_setting", value);
        }
    }

    public boolean isHotwordNotification()
    {
        return hotwordNotification;
    }

    public void setHotwordNotification(boolean enable)
    {
        if (hotwordNotification != enable)
        {
            hotwordNotification = enable;
            putValue("setting_hotword_notification_enable", enable);
        }
    }

    public int getCheckNewVersion()
    {
        return checkNewVersion;
    }

    public void setCheckNewVersion(int version)
    {
        if (checkNewVersion != version)
        {
            checkNewVersion = version;
            putValue("setting_check_new_version", version);
        }
    }

    public int getLastVersion()
    {
        return lastVersion;
    }

    public void setLastVersion(int version)
    {
        if (lastVersion != version)
        {
            lastVersion = version;
            putValue("setting_last_version", version);
        }
    }

    public int getDicAutoBackUp()
    {
        return dicAutoBackUp;
    }

    public void setDicAutoBackUp(int state)
    {
        if (dicAutoBackUp != state)
        {
            dicAutoBackUp = state;
            putValue("dic_auto_back_up_selected", state);
        }
    }

    private boolean swype;
    
    public boolean isSwype()
    {
        return swype;
    }

    private String themeId;

    public String getThemeId()
    {
        return themeId;
    }

    public void setThemeId(String themeId)
    {
        // Skips only a non-null value equal to the current one; a null argument always passes the
        // check, so setting null calls putValue every time.
        if (themeId == null || !themeId.equals(this.themeId))
        {
            this.themeId = themeId;
            putValue("theme_id", this.themeId);
        }
    }

    private String userDefinedThemeRealId;   // 用户DIY主题的真正id
    
    public String getUserDefinedThemeRealId()
    {
        return userDefinedThemeRealId;
    }

    public void setUserDefinedThemeRealId(String userDefinedThemeRealId)
    {
        // Same rule as setThemeId: an equal non-null value is skipped, and null is always handed
        // to putValue.
        if (userDefinedThemeRealId == null
                || !userDefinedThemeRealId.equals(this.userDefinedThemeRealId))
        {
            this.userDefinedThemeRealId = userDefinedThemeRealId;
            putValue("user_defined_theme_real_id", this.userDefinedThemeRealId);
        }
    }

    private String deletedThemeIds;
    
    public void setDeletedThemeIds(String deletedThemeIds)
    {
        // Same comparison rule as the theme id setters; onReload does not reset this field through
        // here but reloads it from the store.
        if (deletedThemeIds == null
                || !deletedThemeIds.equals(this.deletedThemeIds))
        {
            this.deletedThemeIds = deletedThemeIds;
            putValue("deleted_theme_ids", this.deletedThemeIds);
        }
    }

    public String getDeletedThemeIds()
    {
        return deletedThemeIds;
    }

    private boolean showAbDigit;
    private boolean showAssociativeWord;
    private boolean enDictOn;

    private int userExperienceForPhone;
    
    public boolean isShowAssociativeWord()
    {
        return showAssociativeWord;
    }

    public void setShowAssociativeWord(boolean open)
    {
        if (showAssociativeWord != open)
        {
            showAssociativeWord = open;
            putValue("is_show_associative_word_open_up", open);
        }
    }

    public boolean isEnDictOn()
    {
        return enDictOn;
    }

    public void setEnDictOn(boolean dictOn)
    {
        if (enDictOn != dictOn)
        {
            enDictOn = dictOn;
            putValue("en_dict_on", dictOn);
        }
    }

    public int getUserExperienceForPhone()
    {
        return userExperienceForPhone;
    }

    public void setUserExperienceForPhone(int userExperienceForPhone)
    {
        if (this.userExperienceForPhone != userExperienceForPhone)
        {
            this.userExperienceForPhone = userExperienceForPhone;
            putValue("user_experence_for_phone", userExperienceForPhone);
        }
    }

    public boolean isSearchNotification()
    {
        return searchNotification;
    }

    public void setSearchNotification(boolean enable)
    {
        // Unlike the other setters there is no change check, so every call reaches putValue, even
        // with the current value.
        searchNotification = enable;
        putValue("setting_search_notification_enable", enable);
    }

    private boolean editAndSavePhrase;

    public boolean isEditAndSavePhrase()
    {
        return editAndSavePhrase;
    }

    private int personalizeSpeech;

    private boolean speechAutoOptimizeContacts;

    private boolean userPhraseShowAll;

    private int userPhraseGuideShow;

    public int getPersonalizeSpeech()
    {
        return personalizeSpeech;
    }

    public void setPersonalizeSpeech(int value)
    {
        if (personalizeSpeech != value)
        {
            personalizeSpeech = value;
            putValue("persionalize_speech_enable", value);
        }
    }

    public boolean isSpeechAutoOptimizeContacts()
    {
        return speechAutoOptimizeContacts;
    }

    public void setSpeechAutoOptimizeContacts(boolean value)
    {
        if (speechAutoOptimizeContacts != value)
        {
            speechAutoOptimizeContacts = value;
            putValue("speech_auto_optimize_contacts", value);
        }
    }

    public boolean isUserPhraseShowAll()
    {
        return userPhraseShowAll;
    }

    public void setUserPhraseShowAll(boolean value)
    {
        if (userPhraseShowAll != value)
        {
            userPhraseShowAll = value;
            putValue("user_phrase_show_all", value);
        }
    }

    public int getUserPhraseGuideShow()
    {
        return userPhraseGuideShow;
    }

    public void setUserPhraseGuideShow(int value)
    {
        if (userPhraseGuideShow != value)
        {
            userPhraseGuideShow = value;
            putValue("user_phrase_setting_guide_show", value);
        }
    }

    private int keyboardMode;
    private int sugMode;
    private int guideStatus;
    private boolean forceReplace;
    private boolean symbolDialogDisabled;
    private boolean cursorCheckDisabled;
    private boolean layoutFixed;
    private boolean handSwitchEnabled;
    private String pluginPackageName;

    /** 0 for the full keyboard; any other mode shrinks it. */
    public int getKeyboardMode()
    {
        return keyboardMode;
    }

    /** 0 lets search suggestions show in search fields. */
    public int getSugMode()
    {
        return sugMode;
    }

    /** 0 while the guides may still show. */
    public int getGuideStatus()
    {
        return guideStatus;
    }

    public boolean isForceReplaceEnabled()
    {
        return forceReplace;
    }

    public boolean isSymbolDialogDisabled()
    {
        return symbolDialogDisabled;
    }

    public boolean isCursorCheckDisabled()
    {
        return cursorCheckDisabled;
    }

    public boolean isLayoutFixed()
    {
        return layoutFixed;
    }

    public void setLayoutFixed(boolean layoutFixed)
    {
        if (this.layoutFixed != layoutFixed)
        {
            this.layoutFixed = layoutFixed;
            putValue("setting_layout_fixed", layoutFixed);
        }
    }

    /** While off, the one-handed layouts of getKeyboardMode are not applied. */
    public boolean isHandSwitchEnabled()
    {
        return handSwitchEnabled;
    }

    public String getPluginPackageName()
    {
        return pluginPackageName;
    }

    /**
     * Registration goes straight to the store, so the listener hears about its key changes,
     * including those made through putValue here.
     */
    public void addListener(final PrefsListener listener)
    {
        store.registerListener(listener);
    }

    /**
     * Reverses addListener on the same store; pass the same listener instance that was registered.
     */
    public void removeListener(final PrefsListener listener)
    {
        store.unregisterListener(listener);
    }

    /**
     * Assigns every field from the store and falls back to the given default when a key is absent.
     * Some defaults depend on fields read earlier or on device resources, so the order of these
     * reads matters.
     */
    @Override
    protected void loadDefaults(final Context context)
    {
        // Read first because the englishCapitalize default below depends on it.
        lastVersion = store.getInt("setting_last_version", 0);

        fuzzyRule = store.getInt("setting_fuzzy_rule", 0);

        // -2 is the default here and in onReload, so it marks a cloud key never chosen.
        pinyinCloudKey = store.getInt("pinyin_cloud_key", -2);
        traditionalChinese = store.getBoolean("setting_traditional_chinese", false);
        showSuggestions = store.getBoolean("setting_show_suggestions", true);
        spaceSelectCandidate = store.getBoolean("setting_space_select_candidate_enable", false);
        correction = store.getBoolean("setting_correction", false);
        correctionFlag = store.getBoolean("setting_correction_flag", true);
        mixInputEnable = store.getBoolean("setting_mix_input_enable", false);
        memorySingleWord = store.getBoolean("setting_memory_single_word_enable", true);
        autoAddSpace = store.getBoolean("setting_auto_add_space_enable", false);
        hardKeyboardEnglishInput = store.getBoolean("setting_hardkeyboard_english_input_enable", false);
        // Example: a stored last version of 1000 gives a default of true, while 0 (nothing stored)
        // or 1300 gives false. The default only applies when no capitalize value is stored.
        boolean isEnglishCapitalize = lastVersion > 0 && lastVersion <= 1272;
        englishCapitalize = store.getBoolean("setting_english_capitalize_enable", isEnglishCapitalize);

        shuangpin = store.getInt("setting_shuangpin", 0);
        // Defaults to 1 rather than 0, which keeps the non-zero rule of its setter true even on a
        // first run.
        shuangpinNotZeroKey = store.getInt("setting_shuangpin_not_zero_key", 1);
        
        double[] screeninfo
                = com.iflytek.common.util.device.DeviceUtils.getScreenSizeAndDensity(context);
        // Takes the smaller of the first two values from DeviceUtils: a minimum of 4.5 gives a
        // full-landscape default of true, and 7.0 gives false. Exactly 6 still gives true.
        final boolean landKeyboardDefault = !(Math.min(screeninfo[0], screeninfo[1]) > 6);
        landKeyboardFull = store.getBoolean("setting_land_keyboard_full", landKeyboardDefault);

        inputDisplayStyle = store.getInt("setting_input_display_style_key", 0);
        // The default is the first entry of the resource array parsed as an int; a non-numeric
        // entry would throw NumberFormatException here.
        final int defaultKeyPressSound = Integer.parseInt(context.getResources()
                .getStringArray(com.iflytek.inputmethod.smartisan.R.array.sound_feedback_volume_entry_values)[0]);
        keyPressSound = store.getInt("setting_key_press_sound", defaultKeyPressSound);
        final int defaultVibratorDuration = Integer.parseInt(context.getResources()
                .getStringArray(com.iflytek.inputmethod.smartisan.R.array.vibrate_duration_entry_values)[0]);
        vibrateDuration = store.getInt("setting_vibrate_duration", defaultVibratorDuration);

        final String[] candidateTextSizes = context.getResources().getStringArray(com.iflytek.inputmethod.smartisan.R.array.candidate_text_size_entry_values);
        // The default is the middle entry: index 2 for arrays of 5 and also for 4, so even-length
        // arrays take the upper of the two middle items.
        final int defaultTextSizeRatio = Integer.parseInt(candidateTextSizes[candidateTextSizes.length / 2]);
        candidateTextSizeRatio = store.getInt("setting_candidate_text_size_ratio", defaultTextSizeRatio);
        balloonEnable = store.getBoolean("setting_balloon_enable", true);
        nightMode = store.getBoolean("setting_night_mode", false);

        // The map is rebuilt from scratch on every load, so entries exist in memory only if they
        // parse from the stored string.
        timedEntries = new HashMap<String, TimedEntry>();
        final String alphaContents = store.getString("setting_keyborad_theme_alpha", null);
        if (!TextUtils.isEmpty(alphaContents))
        {
            final String delim = ";";
            // With returnDelims false the semicolons are dropped and empty tokens between them are
            // skipped, so "a;;b;" yields two tokens.
            final StringTokenizer tokenizer = new StringTokenizer(alphaContents, delim, false);
            int totalCount = tokenizer.countTokens();
            for (int i = 0; i < totalCount; ++i)
            {
                final String string = tokenizer.nextToken();
                final TimedEntry te = new TimedEntry(this);
                // Tokens that TimedEntry cannot parse are dropped; when two tokens share a key,
                // the later one replaces the earlier in the map.
                if (te.loadFromString(string))
                {
                    timedEntries.put(te.key, te);
                }
            }
        }

        handwriteKeyMapToInt = store.getInt("handwrite_setting_key_map_to_int", 1);
        handwriteCloudKey = store.getInt("handwrite_cloud_key", -1);
        handwritePronunciationTips = store.getBoolean("handwrite_pronunciation_tips", true);
        brushColor = store.getInt("brush_color", 0xff0000ff);
        // Resources.getDimension returns pixels as a float, and the cast truncates it, for example
        // 12.75 becomes 12.
        int defaultBrushSize = (int)context.getResources().getDimension(com.iflytek.inputmethod.smartisan.R.dimen.DIP_6);
        brushSize = store.getInt("brush_size", defaultBrushSize);
        // The default sensitivity is 2 when DeviceUtils reports that resolution and 3 otherwise;
        // it only applies when no value is stored.
        int defaultWriteSensitive = DeviceUtils.isM9Resolution640x960(context) ? 2 : 3;
        writeSensitive = store.getInt("write_sensitive", defaultWriteSensitive);
        // writeBaseSize must be set before the next line, because calcWriteThreshold scales it and
        // would otherwise see 0 and clamp every scaled level to 1.
        writeBaseSize = (int)context.getResources().getDimension(com.iflytek.inputmethod.smartisan.R.dimen.DIP_28);
        writeSensitiveThreshold = calcWriteThreshold(writeSensitive);
        writePortRecommender = store.getInt("write_port_recomanner", 0);
        // Derived state is computed here instead of being read, so the mode always follows the
        // stored recommender value.
        writePortMode = calcWritePortMode(writePortRecommender);
        brushEffect = store.getInt("brush_effect", 0);
        writeDelayed = store.getInt("write_delayed", 400);
        gestureSetting = store.getBoolean("gesture_setting", false);
        
        speechLanguage = store.getInt("speech_language_key", 0);
        // Stored languages above 22 are replaced by 0 in memory.
        if (speechLanguage > 22)    // reset to default
        {
            speechLanguage = 0;
            setSpeechLanguage(speechLanguage);
        }
        vadCheck = store.getFloat("vad_check_setting", 2.0f);
        aitalkNetMode = store.getInt("aitalk_net_mode", 3);
        ignorePeriod = store.getBoolean("ignore_period_setting", false);

        personalizeVoice = store.getBoolean("is_open_personalize_voice", false);
        acpVoice = store.getBoolean("is_open_acp_voice", false);
        // Keeps -1 when nothing is stored, which sends getPVoiceSetting to its BlcConfig fallback.
        pVoiceSetting = store.getInt("p_voice_setting", -1);

        hotwordNotification = store.getBoolean("setting_hotword_notification_enable", true);

        checkNewVersion = store.getInt("setting_check_new_version", 3);
        // Example: a stored 1 or 5 becomes 3, while a stored 0 or -1 is kept as is.
        if (checkNewVersion > 0)
        {
            checkNewVersion = 3;    // any positive value is forced to 3
        }

        swype = store.getBoolean("setting_swype", false);
        showAbDigit = store.getBoolean("is_show_ab_digit", true);

        showAssociativeWord = store.getBoolean("is_show_associative_word_open_up", false);
        userExperienceForPhone = store.getInt("user_experence_for_phone", -2);
        enDictOn = store.getBoolean("en_dict_on", false);

        dicAutoBackUp = store.getInt("dic_auto_back_up_selected", 1);
        themeId = store.getString("theme_id", null);
        userDefinedThemeRealId = store.getString("user_defined_theme_real_id", null);
        deletedThemeIds = store.getString("deleted_theme_ids", null);

        keyboardHeightModifyRatio = store.getInt("setting_keyboard_height_modify_ratio", 0);
        landKeyboardHeightModifyRatio = store.getInt("setting_land_keyboard_height_modify_ratio",
                0);

        hardKeyboardAdapterResPath = store.getString("setting_hardkeyboard_adapter_res_path", null);

        editAndSavePhrase = store.getBoolean("is_edit_and_save_phrase", false);

        searchNotification = store.getBoolean("setting_search_notification_enable", true);
        skinChangeShake=store.getBoolean("skin_change_shake_enable_key", false);
        skinChangeInterval=store.getInt("setting_check_get_skinchange_interval", 0);
        skinChangeNet=store.getInt("setting_check_get_skinchange_net", 1);
        
        ringDiyFloatWindow = store.getBoolean("ringdiy_float_window_switch", true);
        // Uses getLong to match setRingDiyFloatWindowCloseTime, which stores a long.
        ringDiyFloatWindowCloseTime = store.getLong("ringdiy_float_window_close_time", -1);
        searchToastShowTimes = store.getInt("setting_search_toast_show_times", 0);

        personalizeSpeech = store.getInt("persionalize_speech_enable", -1);
        speechAutoOptimizeContacts = store.getBoolean("speech_auto_optimize_contacts", false);
        userPhraseShowAll = store.getBoolean("user_phrase_show_all", false);
        userPhraseGuideShow = store.getInt("user_phrase_setting_guide_show", 0);
        keyboardMode = store.getInt("setting_keyboard_mode", 0);
        sugMode = store.getInt("setting_search_sug_mode", 0);
        guideStatus = store.getInt("setting_guide_status", 0);
        forceReplace = store.getBoolean("setting_force_replace_enable", false);
        symbolDialogDisabled = store.getBoolean("setting_symbol_dialog_disabled", false);
        cursorCheckDisabled = store.getBoolean("setting_speech_cursor_check_disabled", false);
        layoutFixed = store.getBoolean("setting_layout_fixed", false);
        // One of the few booleans that default to true.
        handSwitchEnabled = store.getBoolean("setting_hand_switch_enable", true);
        pluginPackageName = store.getString("setting_plugin_package_name", null);
    }

    /**
     * Sends the options below back to their defaults, mostly through the normal setters, so only
     * the values that actually differ reach putValue. Fields without setters are compared and
     * written directly.
     */
    @Override
    protected void onReload(final Context context)
    {
        // default conversation setting
        setFuzzyRule(0);
        setPinyinCloudKey(-2);
        setTraditionalChinese(false);
        setShowSuggestions(true);
        setSpaceSelectCandidate(false);
        setCorrection(true);
        setMixInputEnable(false);
        setMemorySingleWord(true);
        setAutoAddSpace(false);
        setHardKeyboardEnglishInput(false);

        // english capitalize defaults to true only when the last version is between 1 and 1272
        setEnglishCapitalize(lastVersion > 0 && lastVersion <= 1272);
        // setShuangpin(0) leaves shuangpinNotZeroKey unchanged, because its setter drops zero.
        setShuangpin(0);
        setShuangpinNotZeroKey(0);

        // default keyboard setting
        setInputDisplayStyle(0);
        // Uses the same resource-derived defaults as loadDefaults, so both paths agree on a
        // first-run value.
        setKeyPressSound(Integer.parseInt(context.getResources()
                .getStringArray(com.iflytek.inputmethod.smartisan.R.array.sound_feedback_volume_entry_values)[0]));
        setVibrateDuration(Integer.parseInt(context.getResources()
                .getStringArray(com.iflytek.inputmethod.smartisan.R.array.vibrate_duration_entry_values)[0]));
        final String[] candidateTextSizes = context.getResources().getStringArray(com.iflytek.inputmethod.smartisan.R.array.candidate_text_size_entry_values);
        setCandidateTextSizeRatio(Integer.parseInt(candidateTextSizes[candidateTextSizes.length / 2]));
        setBalloonEnable(true);
        
        setNightMode(false);
        // Only the in-memory map is emptied here; the stored string under its key is rewritten on
        // the next recordEntry.
        timedEntries = new HashMap<String, TimedEntry>();

        // default handwrite setting
        setHandwriteKeyMapToInt(1);
        setHandwriteCloudKey(-1);
        setHandwritePronunciationTips(true);
        setBrushColor(0xff0000ff);

        int defaultBrushSize = (int)context.getResources().getDimension(com.iflytek.inputmethod.smartisan.R.dimen.DIP_6);
        setBrushSize(defaultBrushSize);
        int defaultWriteSensitive = DeviceUtils.isM9Resolution640x960(context) ? 2 : 3;
        // setWriteSensitive computes a threshold with the writeBaseSize it finds at this point.
        // The two lines after it refresh the base from resources and recompute, so the final
        // threshold uses the current dimension.
        setWriteSensitive(defaultWriteSensitive);
        writeBaseSize = (int)context.getResources().getDimension(com.iflytek.inputmethod.smartisan.R.dimen.DIP_28);
        writeSensitiveThreshold = calcWriteThreshold(writeSensitive);
        setWritePortRecommender(0);
        // setWritePortRecommender already derives the mode when the value changes; this line also
        // covers the case where it was already 0 and the setter returned early.
        writePortMode = calcWritePortMode(writePortRecommender);
        // brushEffect has no setter, so it is compared and written directly and only when it is
        // not already 0.
        if (brushEffect != 0)
        {
            brushEffect = 0;
            putValue("brush_effect", 0);
        }
        setWriteDelayed(400);
        setGestureSetting(false);
        
        // default speech setting
        setSpeechLanguage(0);
        if (speechLanguage > 18)    // reset to default
        {
            speechLanguage = 0;
            setSpeechLanguage(speechLanguage);
        }
        setVadCheck(2.0f);
        setAitalkNetMode(3);
        setIgnorePeriod(false);
        setPersonalizeVoice(false);
        setAcpVoice(false);
        setPVoiceSetting(-1);
        setHotwordNotification(true);
        setCheckNewVersion(3);

        // swype is reset the same direct way; isSwype is the only accessor for it.
        if (swype)
        {
            swype = false;
            putValue("setting_swype", false);
        }
        
        // showAbDigit goes back to its load default of true and is written only if it was false.
        if (!showAbDigit)
        {
            showAbDigit = true;
            putValue("is_show_ab_digit", true);
        }
        setShowAssociativeWord(false);
        setUserExperienceForPhone(-2);
        setEnDictOn(false);

        setDicAutoBackUp(1);
        
        // This field is reloaded from the store rather than reset, so deleted theme ids persist
        // across a reload.
        deletedThemeIds = store.getString("deleted_theme_ids", null);

        setKeyboardHeightModifyRatio(0);
        setLandKeyboardHeightModifyRatio(0);
        setSkinChangeShake(false);

        setSkinChangeInterval(0);
        setSkinChangeNet(1);
        // This setter has no change check, so the call always reaches putValue.
        setSearchNotification(true);
    }

    @Override
    protected String getFileName()
    {
        // Supplies the fixed name "preferences.xml" to SettingsStore.
        return "preferences.xml";
    }

    @Override
    protected boolean shouldSkip(String key)
    {
        // Only "theme_id" returns true, compared without regard to case, so "THEME_ID" also
        // matches; every other key returns false. A null key would throw NullPointerException.
        if (key.equalsIgnoreCase("theme_id"))
        {
            return true;
        }
        return false;
    }
}

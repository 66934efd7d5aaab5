/*
 * Serves as the data host for the input views. Settings, preferences and services are read
 * straight from the DataManager, while drawn pieces are cached per side: left maps and rightBubble
 * hold the non-remote side, right maps and leftBubble the remote side. Static helpers that take
 * the manager as an argument look up, build and store those pieces, and refresh,
 * releaseCachedViews, setStage and clearState empty, restyle or rescale them. Setters for
 * candidates, session and suggestions store the new source, then report a flag mask to the
 * CandidateHost listener. Notice helpers fall back to null or false when no notice client exists.
 */
package com.iflytek.inputmethod.input.controller;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.input.callback.CandidateStore;
import com.iflytek.inputmethod.input.callback.CustomCandidateSource;
import com.iflytek.inputmethod.input.callback.DisplayQueryAccess;
import com.iflytek.inputmethod.input.callback.EmojiCallback;
import com.iflytek.inputmethod.input.callback.InputSessionAccess;
import com.iflytek.inputmethod.input.callback.MarkerInterface;
import com.iflytek.inputmethod.input.callback.StateSource;
import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.mode.ModeBits;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.display.candidate.LayoutArea;
import com.iflytek.inputmethod.input.view.display.tempfloating.SearchSugSource;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateViewProvider;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.ipc.ConfigAccessor;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.common.lib.widget.speech.SpeechStateProvider;
import com.iflytek.inputmethod.service.data.ipc.PhraseGroupManager;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.QueryCallback;
import com.iflytek.inputmethod.service.data.ipc.ResourceCallbackManager;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.adapter.ModeConstants;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;

import java.util.ArrayList;
import java.util.HashMap;

public final class InputDataManager implements InputViewHost {
    DataLoadCallback<CandidateViewProvider> emojiCache;
    CandidateHost viewListener;
    DataManager inputData;
    ExternalAssistManager noticeManager;
    private SpeechStateProvider inputInfo;
    InputController inputStateHolder;
    NoticeDisplayHandler noticeHandler;
    /**
     * Emptied in full by both refresh and releaseCachedViews.
     */
    SparseArray<ResultCallback<LayoutContainer>> candidateCaches;
    /**
     * Layout areas for the non-remote side, keyed by packKey(group, index) and created lazily by
     * cacheArea; rightDrawables holds the remote side the same way.
     */
    SparseArray<LayoutArea> leftDrawables;
    SparseArray<LayoutArea> rightDrawables;
    DataLoadCallback<ThemedBackgroundGrid> leftCache;
    DataLoadCallback<ThemedBackgroundGrid> rightCache;
    ListenerHolder<NightBackgroundGrid> bubbleCache;
    /**
     * Bubble for the remote side: setBubble and getBubble map remote to leftBubble and non-remote
     * to rightBubble, and clearState scales each with the matching side's scale.
     */
    NightBackgroundGrid leftBubble;
    NightBackgroundGrid rightBubble;
    ThemedBackgroundGrid leftItem;
    ThemedBackgroundGrid rightItem;
    ThemedBackgroundGrid leftAltItem;
    ThemedBackgroundGrid rightAltItem;
    SparseArray<DataLoadCallback<CandidateView>> leftViewCache;
    /**
     * Views keyed by the caller's own int key through cacheView and getCachedView; rightViews
     * holds the remote side.
     */
    SparseArray<CandidateView> leftViews;
    SparseArray<CandidateView> rightViews;
    CandidateViewProvider currentTheme;
    Context context;
    float scaleFactor;
    private CandidateSource currentState;
    private ImeCallback inputConfig;
    private ViewLoaderAccess keyHandler;
    private CustomCandidateSource customCandidateSource;
    private CandidateStore candidateStore;
    private EmojiCallback emojiAccess;
    private InputSessionAccess sessionAccess;
    private DisplayQueryAccess displayAccess;
    private StateSource stateSource;
    private SearchSugSource searchSuggestionManager;
    DataLoadCallback<ComposingItem> themeCallback;
    DataLoadCallback<ComposingItem> fontCallback;
    DataLoadCallback<CandidateLayout> emojiCallback;
    DataLoadCallback<SingleLayerSet> skinCallback;
    DataLoadCallback<SkinLayoutSet> effectCallback;
    ResultCallback<RootLayout> settingCallback;
    IconLoader iconLoader;

    /**
     * Each bridge and listener receives this manager as its owner, so all of them read the same
     * caches and services; the notice handler gets its DataManager and ExternalAssistManager
     * later, through setInputData and setNoticeManager.
     */
    public InputDataManager(Context context) {
        this.scaleFactor = 1.0f;
        this.keyHandler = new GridDataListener(this);
        this.themeCallback = new ViewLoadListener(this);
        this.fontCallback = new SecondaryViewLoadListener(this);
        this.emojiCallback = new LayerLoadListener(this);
        this.skinCallback = new MapLoadListener(this);
        this.effectCallback = new CandidateLoadListener(this);
        this.settingCallback = new DisplayLoadListener(this);
        this.customCandidateSource = new CustomCandidateBridge(this);
        this.candidateStore = new CandidateDataBridge(this);
        this.emojiAccess = new EmojiDataProvider(this);
        this.sessionAccess = new ShareDataProxy(this);
        this.displayAccess = new MenuDataManager(this);
        this.iconLoader = new ResultForwarder(this);
        this.stateSource = new StateProvider(this);
        this.context = context;
        this.noticeHandler = new NoticeDisplayHandler(context);
    }

    /**
     * Keeps the notice handler on the same DataManager as this manager; call it before any getter
     * that reads inputData.
     */
    public final void setInputData(DataManager data) {
        this.inputData = data;
        this.noticeHandler.setInputData(data);
    }

    public final void setInputState(InputController state) {
        this.inputStateHolder = state;
    }

    /**
     * Delegates to inputData without a null check, so setInputData must run first; the same holds
     * for getAppearance, getDataStore, getLayout, getCandidateState, getEngine, getSessionInfo and
     * getInputStats.
     */
    @Override
    public final PreferenceSettings getSettings() {
        return this.inputData.getPreferenceSettings();
    }

    @Override
    public final InnerPreferences getAppearance() {
        return this.inputData.getInnerPreferences();
    }

    @Override
    public final CandidateSource getSmartState() {
        return this.currentState;
    }

    @Override
    public final SpeechStateProvider getCandidates() {
        return this.inputInfo;
    }

    @Override
    public final ViewLoaderAccess getViewAccess() {
        return this.keyHandler;
    }

    @Override
    public final CustomCandidateSource getSourceAccess() {
        return this.customCandidateSource;
    }

    @Override
    public final CandidateStore getCandidateStore() {
        return this.candidateStore;
    }

    @Override
    public final ConfigAccessor getDataStore() {
        return this.inputData.getConfigAccessor();
    }

    @Override
    public final EmojiCallback getEmojiAccess() {
        return this.emojiAccess;
    }

    public final void setInputConfig(ImeCallback config) {
        this.inputConfig = config;
    }

    @Override
    public final InputSessionAccess getSessionAccess() {
        return this.sessionAccess;
    }

    /**
     * Returns the editor's package name, or null when there is no EditorInfo; setInputConfig must
     * have been called first, because inputConfig itself is not null-checked.
     */
    @Override
    public final String getCurrentText() {
        if (this.inputConfig.getEditorInfo() == null) {
            return null;
        }
        return this.inputConfig.getEditorInfo().packageName;
    }

    @Override
    public final DisplayQueryAccess getDisplayAccess() {
        return this.displayAccess;
    }

    /**
     * Needs setInputState first; getScale() and isOptionEnabled read the same holder.
     */
    @Override
    public final boolean isComposing() {
        return this.inputStateHolder.isComposing();
    }

    @Override
    public final MarkerInterface getMarker() {
        return this.noticeHandler;
    }

    /**
     * Drops every cached piece: the SparseArrays are emptied but stay allocated, while bubbles,
     * grids, callbacks and the theme are set to null, so the next lookup misses and the pieces are
     * built again. After this, getCachedArea returns null for any key, because it treats an empty
     * map like a missing one.
     */
    @Override
    public final void refresh() {
        if (this.leftDrawables != null) {
            this.leftDrawables.clear();
        }
        if (this.rightDrawables != null) {
            this.rightDrawables.clear();
        }
        if (this.candidateCaches != null) {
            this.candidateCaches.clear();
        }
        this.leftBubble = null;
        this.rightBubble = null;
        this.leftCache = null;
        this.rightCache = null;
        this.bubbleCache = null;
        this.leftItem = null;
        this.rightItem = null;
        this.rightAltItem = null;
        this.leftAltItem = null;
        if (this.rightViews != null) {
            this.rightViews.clear();
        }
        if (this.leftViews != null) {
            this.leftViews.clear();
        }
        if (this.leftViewCache != null) {
            this.leftViewCache.clear();
        }
        this.emojiCache = null;
        this.currentTheme = null;
    }

    /**
     * Unlike refresh, this removes only the layout areas whose key passes
     * ModeBits.isWithoutModifier, keeps views and bubbles, and empties candidateCaches entirely.
     */
    public final void releaseCachedViews() {
        int i;
        int j;
        int key;
        // The lower 16 bits of each cache key hold the mode checked by ModeBits
        if (this.leftDrawables != null) {
            int size = this.leftDrawables.size();
            // Matching keys are collected first and removed in a second pass, because removing
            // inside the index loop would shift later entries down and skip some of them.
            ArrayList leftKeys = new ArrayList();
            i = 0;
            while (i < size) {
                j = this.leftDrawables.keyAt(i);
                if (ModeBits.isWithoutModifier(0xffff & j)) {
                    leftKeys.add(j);
                }
                i += 1;
            }
            i = 0;
            while (i < leftKeys.size()) {
                this.leftDrawables.remove((int)leftKeys.get(i));
                i += 1;
            }
        }
        if (this.rightDrawables != null) {
            i = this.rightDrawables.size();
            ArrayList rightKeys = new ArrayList();
            j = 0;
            while (j < i) {
                key = this.rightDrawables.keyAt(j);
                if (ModeBits.isWithoutModifier(0xffff & key)) {
                    rightKeys.add(key);
                }
                j += 1;
            }
            j = 0;
            while (j < rightKeys.size()) {
                this.rightDrawables.remove((int)rightKeys.get(j));
                j += 1;
            }
        }
        if (this.candidateCaches != null) {
            this.candidateCaches.clear();
        }
    }

    /**
     * True whenever the keyboard mode is nonzero, the same condition that makes getScale apply its
     * extra 0.9127 factor.
     */
    protected final boolean hasSettingsChanged() {
        return this.inputData.getPreferenceSettings().getKeyboardMode() != 0;
    }

    /**
     * Passes style as the background alpha to every cached layout area on both sides; bubbles and
     * cached views are left unchanged, and a side with no map is skipped.
     */
    @Override
    public final void setStage(int style) {
        int i;
        if (this.leftDrawables != null) {
            i = 0;
            while (i < this.leftDrawables.size()) {
                (this.leftDrawables.valueAt(i)).setBackgroundAlpha(style);
                i += 1;
            }
        }
        if (this.rightDrawables != null) {
            i = 0;
            while (i < this.rightDrawables.size()) {
                (this.rightDrawables.valueAt(i)).setBackgroundAlpha(style);
                i += 1;
            }
        }
    }

    @Override
    public final ResourceCallbackManager getLayout() {
        return this.inputData.getResourceCallbackManager();
    }

    /**
     * Rescales the height of each cached area and bubble to the current setting, while each area
     * keeps its own x scale; both scales are computed once, before the loops.
     */
    @Override
    public final void clearState() {
        int i;
        float localScale = this.getScale(false);
        float remoteScale = this.getScale(true);
        // Non-remote areas take the portrait-based scale and remote areas the landscape-based one.
        if (this.leftDrawables != null) {
            i = 0;
            while (i < this.leftDrawables.size()) {
                (this.leftDrawables.valueAt(i)).scaleBounds((this.leftDrawables.valueAt(i)).getScaleX(), localScale);
                i += 1;
            }
        }
        if (this.rightDrawables != null) {
            i = 0;
            while (i < this.rightDrawables.size()) {
                (this.rightDrawables.valueAt(i)).scaleBounds((this.rightDrawables.valueAt(i)).getScaleX(), remoteScale);
                i += 1;
            }
        }
        // The bubbles are crossed because setBubble stores the remote bubble in leftBubble, so
        // leftBubble gets remoteScale and rightBubble gets localScale.
        if (this.leftBubble != null) {
            this.leftBubble.scaleBounds(1f, remoteScale);
        }
        if (this.rightBubble != null) {
            this.rightBubble.scaleBounds(1f, localScale);
        }
    }

    /**
     * Turns the stored height ratio into a multiplier, using the landscape ratio when isRemote is
     * true and the portrait ratio otherwise; each ratio point adds 3 percent. A ratio of 10 gives
     * 10 * 3 / 100 + 1 = 1.3, a ratio of 0 gives 1.0, and a negative ratio gives a multiplier
     * below 1.
     */
    public final float getScale(boolean isRemote) {
        float localScale = ((float) ((isRemote ? this.inputData.getPreferenceSettings().getLandKeyboardHeightModifyRatio() : this.inputData.getPreferenceSettings().getKeyboardHeightModifyRatio())) * 3f / 100f) + 1f;
        // With a nonzero keyboard mode the result shrinks further, for example 1.3 * 0.9127 =
        // 1.18651.
        if (this.inputData.getPreferenceSettings().getKeyboardMode() != 0) {
            localScale *= 0.9127f;
        }
        return localScale;
    }

    /**
     * Uses the composing state as the side selector, so the landscape ratio applies while
     * composing and the portrait ratio otherwise.
     */
    @Override
    public final float getScale() {
        return this.getScale(this.inputStateHolder.isComposing());
    }

    /**
     * Returns null rather than an empty list when there is no notice client; noticeManager must
     * have been set.
     */
    private ArrayList<NoticeItem> getNoticeItems(int type) {
        NoticeClient client = this.noticeManager.getNoticeManager();
        if (client == null) {
            return null;
        }
        return client.getNotices(type);
    }

    /**
     * A null notice is ignored; otherwise its message id and position go into a request map, which
     * is recorded under code 11 only if a logger is available.
     */
    protected final void reportNotice(NoticeItem notice) {
        if (notice != null) {
            HashMap<String, String> request = NoticeRequestBuilder.buildMsgPosRequest(notice.getMsgId(), notice.getPosition());
            LogSink logger = this.noticeManager.getLogger();
            if (logger != null) {
                logger.recordMap(11, request);
            }
        }
    }

    /**
     * Null when no notice client exists; otherwise passes on the client's getUnread result.
     */
    protected final NoticeItem getUnreadNotice() {
        NoticeClient noticeClient = this.noticeManager.getNoticeManager();
        if (noticeClient == null) {
            return null;
        } else {
            return noticeClient.getUnread();
        }
    }

    /**
     * Shares the manager with the notice handler; the notice helpers below use it without a null
     * check.
     */
    public final void setNoticeManager(ExternalAssistManager manager) {
        this.noticeManager = manager;
        this.noticeHandler.setExternalManager(manager);
    }

    @Override
    public final PluginService getCandidateState() {
        return this.inputData.getPluginService();
    }

    /**
     * Stores the new speech state and always notifies with the fixed mask 0x1000c0.
     */
    @Override
    public final void setCandidates(SpeechStateProvider data) {
        this.inputInfo = data;
        this.notifyStateChanged(0x1000c0);
    }

    /**
     * The caller's flags are forwarded as they are, so flags of 0 store the state without
     * notifying.
     */
    @Override
    public final void setSession(int flags, CandidateSource state) {
        this.currentState = state;
        this.notifyStateChanged(flags);
    }

    /**
     * Stores the suggestion source, logs only when debugging, and notifies with the fixed mask
     * 0x02000000.
     */
    @Override
    public final void setDisplay(SearchSugSource manager) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("DefaultInputDataManager", "setSearchSuggestionManager");
        }
        this.searchSuggestionManager = manager;
        this.notifyStateChanged(0x02000000);
    }

    public final void setViewListener(CandidateHost listener) {
        this.viewListener = listener;
    }

    /**
     * Skips the callback when flags are 0 or no listener is set; the listener always receives null
     * as the value.
     */
    private void notifyStateChanged(int flags) {
        if (flags != 0 && this.viewListener != null) {
            this.viewListener.onValue(flags, null);
        }
    }

    @Override
    public final StateSource getStateSource() {
        return this.stateSource;
    }

    @Override
    public final SearchSugSource getDisplayHost() {
        return this.searchSuggestionManager;
    }

    @Override
    public final PhraseGroupManager getEngine() {
        return this.inputData.getPhraseGroupManager();
    }

    @Override
    public final QueryCallback getSessionInfo() {
        return this.inputData.getQueryCallback();
    }

    @Override
    public final ContactSyncManager getInputStats() {
        return this.inputData.getContactSyncManager();
    }

    /**
     * Returns the theme's alpha, or -1 when the data manager has no theme info; inputData and its
     * data manager must exist here, because neither is null-checked.
     */
    @Override
    public final int getCursorPosition() {
        int result = -1;
        ThemeInfo theme = this.inputData.getDataManager().getThemeInfo();
        if (theme != null) {
            result = theme.getAlpha();
        }
        return result;
    }

    /**
     * Null when either inputData or its data manager is missing; otherwise the data manager picks
     * the view for the given side.
     */
    @Override
    public final CandidateView getPanel(boolean remote) {
        if (this.inputData == null || this.inputData.getDataManager() == null) {
            return null;
        }
        return this.inputData.getDataManager().getCandViewForState(remote);
    }

    /**
     * Builds a key from the theme description, its minimum app version and a side suffix:
     * description abc with version 7 gives abc71 for remote and abc70 otherwise. Null when
     * inputData, its data manager or the theme info is missing; a null description is appended as
     * the text null.
     */
    @Override
    public final String getLabel(boolean remote) {
        String description = null;
        String temp;
        if (this.inputData != null && this.inputData.getDataManager() != null) {
            ThemeInfo themeInfo = this.inputData.getDataManager().getThemeInfo();
            if (themeInfo != null) {
                temp = themeInfo.getDescription();
                description = new StringBuilder().append(temp).append(themeInfo.getMinAppVersion()).append(remote ? "1" : "0").toString();
            }
        }
        return description;
    }

    /**
     * Removes the entry at the notice's position from the display before handing the notice to the
     * handler, which loads an image only for category 1020; item must be non-null.
     */
    public final void handleNoticeItem(NoticeItem item) {
        this.displayAccess.removeItem(item.getPosition());
        this.noticeHandler.handleNotice(item);
    }

    /**
     * The grid returned by the layout is cast, so a layout that creates any other type throws
     * ClassCastException here.
     */
    protected final NightBackgroundGrid createBackgroundGrid(CandidateLayout layout, float candSize, float textSize, float scale) {
        Context ctx = this.context;
        this.inputData.getInputViewDataSource();
        return (NightBackgroundGrid) layout.createGrid(ctx, candSize, textSize, scale);
    }

    /**
     * Returns the first notice of type 2005 with category 1014, in list order; null when there is
     * no client, no list or no match.
     */
    static NoticeItem findNotice(InputDataManager manager) {
        ArrayList<NoticeItem> items = manager.getNoticeItems(2005);
        if (items != null && !items.isEmpty()) {
            for (NoticeItem item : items) {
                if (item.getCategory() == 1014) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Remote lookups use rightViews and the others use leftViews; null when that map was never
     * created or has no entry for key.
     */
    static CandidateView getCachedView(InputDataManager manager, boolean remote, int key) {
        SparseArray<CandidateView> views;
        if (remote) {
            views = manager.rightViews;
        } else {
            views = manager.leftViews;
        }
        return views != null ? views.get(key) : null;
    }

    /**
     * The style is applied before the text is set; a null style leaves the drawable's defaults.
     */
    static CandidateView createTextDrawable(String text, DrawableAttrs style) {
        TextDrawable drawable = new TextDrawable();
        if (style != null) {
            drawable.applyStyle(style, true);
        }
        drawable.setText(text);
        return drawable;
    }

    /** The display group goes in the high 16 bits, the key index in the low 16. */
    static int packKey(int group, int index) {
        // For group 2 and index 5 the key is (2 << 16) | 5 = 131077. Only the low 16 bits of index
        // survive the mask, so indexes 5 and 65541 give the same key, and a group above 32767 sets
        // the sign bit and gives a negative key.
        return (group << 16) | (index & 0xffff);
    }

    /**
     * Null when the side's map is missing or empty; otherwise the area stored under packKey(group,
     * index).
     */
    static LayoutArea getCachedArea(InputDataManager manager, int group, int index, boolean remote) {
        SparseArray<LayoutArea> areas;
        if (remote) {
            areas = manager.rightDrawables;
        } else {
            areas = manager.leftDrawables;
        }
        return areas != null && areas.size() != 0 ? areas.get(packKey(group, index)) : null;
    }

    /**
     * Builds a new area from the layout with the manager's context and the DataManager's view data
     * source; storing it is left to cacheArea.
     */
    static LayoutArea createLayoutArea(InputDataManager manager, RootLayout layout, float candSize, float textSize,
            float scale, int type, float extraScale, boolean remote) {
        return layout.createView(manager.context, candSize, textSize, scale, type, extraScale, remote,
                manager.inputData.getInputViewDataSource());
    }

    /**
     * Remote returns leftBubble and non-remote returns rightBubble, mirroring setBubble.
     */
    static NightBackgroundGrid getBubble(InputDataManager manager, boolean remote) {
        return remote ? manager.leftBubble : manager.rightBubble;
    }

    /**
     * Builds a disabled menu entry for a notice, with position as layout and type as padding. Ids
     * with no click record are marked selected and get the shared iconLoader as normal icon, while
     * clicked ids are unselected and get no normal icon here. The style comes from a
     * NoticeViewFactory, and the pressed icon loads from url.
     */
    static StyleItem buildNoticeDisplayData(InputDataManager manager, NoticeItem item, int type, String url,
            int position) {
        StyleItem data = new StyleItem();
        data.setEnabled(false);
        data.setItem(new MessageHolder(ModeConstants.MODE_PAIR, item));
        data.setLayout(position);
        data.setPadding(type);
        if (!manager.inputData.getInnerPreferences().isLogoMenuCommonClicked(String.valueOf(item.getMsgId()))) {
            data.setSelected(true);
            data.setNormalIcon(manager.iconLoader);
        } else {
            data.setSelected(false);
        }
        data.setStyle(new NoticeViewFactory(manager, item));
        data.setPressedIcon(new DataLoader(manager, url));
        return data;
    }

    static ArrayList queryNoticeItems(InputDataManager manager, int type) {
        return manager.getNoticeItems(type);
    }

    /**
     * Ignores a null area, creates the side's map on first use, and overwrites any area already
     * stored under the same packed key.
     */
    static void cacheArea(InputDataManager manager, int group, int index, boolean remote, LayoutArea area) {
        if (area != null) {
            if (remote) {
                if (manager.rightDrawables == null) {
                    manager.rightDrawables = new SparseArray<>();
                }
                manager.rightDrawables.put(packKey(group, index), area);
            } else {
                if (manager.leftDrawables == null) {
                    manager.leftDrawables = new SparseArray<>();
                }
                manager.leftDrawables.put(packKey(group, index), area);
            }
        }
    }

    /**
     * Same rules as cacheArea, but the caller's key is used without packing.
     */
    static void cacheView(InputDataManager manager, CandidateView view, boolean remote, int key) {
        if (view != null) {
            if (remote) {
                if (manager.rightViews == null) {
                    manager.rightViews = new SparseArray<>();
                }
                manager.rightViews.put(key, view);
            } else {
                if (manager.leftViews == null) {
                    manager.leftViews = new SparseArray<>();
                }
                manager.leftViews.put(key, view);
            }
        }
    }

    /**
     * Remote stores into leftBubble, so getBubble and clearState must keep the same crossed
     * mapping.
     */
    static void setBubble(InputDataManager manager, NightBackgroundGrid bubble, boolean remote) {
        if (remote) {
            manager.leftBubble = bubble;
        } else {
            manager.rightBubble = bubble;
        }
    }

    /**
     * Sets the grid text to the average of textSize and the scaled size: scale 1.3 with textSize
     * 20 gives (1.3 + 1) / 2 * 20 = 23.
     */
    static void applyTextScale(InputDataManager manager, Grid grid, float textSize, boolean remote) {
        float scale = manager.getScale(remote);
        if (Float.floatToRawIntBits(scale) == 1) {
            grid.onScaled(textSize);
        } else {
            // Text grows by half of the keyboard scale
            grid.onScaled((scale + 1.0f) / 2.0f * textSize);
        }
    }

    /**
     * Does nothing without a callback; otherwise ImageLoader loads the bitmap at url and hands the
     * result to a BitmapLoadCallback bound to this manager, callback and key.
     */
    static void loadNoticeIcon(InputDataManager manager, String key, String url, KeyedCallback<CandidateView> callback) {
        if (callback != null) {
            ImageLoader.loadBitmap(manager.context, url, new BitmapLoadCallback(manager, callback, key));
        }
    }

    /**
     * False when there is no notice client. hasNotices and hasUnreadNotice use the same fallback,
     * dismissNotices does nothing in that case, and getPendingNotice returns null.
     */
    static boolean checkNoticeCondition(InputDataManager manager, NoticeType condition) {
        NoticeClient client = manager.noticeManager.getNoticeManager();
        return client == null ? false : client.hasNoticeOfType(condition);
    }

    /**
     * True only when the integer setting for key is exactly 1.
     */
    static boolean isStatusOn(InputDataManager manager, String key) {
        return manager.noticeManager.getIntSetting(key) == 1;
    }

    static void dismissNotices(InputDataManager manager, int type) {
        NoticeClient client = manager.noticeManager.getNoticeManager();
        if (client != null) {
            client.setDisplayMode(type);
        }
    }

    static boolean hasNotices(InputDataManager manager, int type) {
        NoticeClient client = manager.noticeManager.getNoticeManager();
        return client == null ? false : client.hasType(type);
    }

    static NoticeItem getPendingNotice(InputDataManager manager) {
        NoticeClient client = manager.noticeManager.getNoticeManager();
        return client == null ? null : client.getUnread();
    }

    /**
     * True only when not composing, the mode value queried with 4 is not 3, and hand switching is
     * enabled; the settings are read only after the first two checks pass.
     */
    static boolean isOptionEnabled(InputDataManager manager) {
        return !manager.inputStateHolder.isComposing() && manager.inputStateHolder.getModeValue(4) != 3
                ? manager.getSettings().isHandSwitchEnabled() : false;
    }

    static boolean hasUnreadNotice(InputDataManager manager) {
        NoticeClient client = manager.noticeManager.getNoticeManager();
        return client == null ? false : client.hasUnread();
    }
}

/*
 * Connects the input method's candidate bar to a lazily created SearchSugController. It decides
 * when a search suggestion may be requested, serves suggestion items and match details to the
 * floating suggestion view, and handles that view's show, hide and select events. The flow runs
 * from onSmartResult through requestSuggestions to controller.scheduleSuggestion. In parallel,
 * onIndexChanged(1) loads or reuses the matched entry's icon, and onImageLoaded then notifies
 * candidateView. Shared state is the active flag, which onShow clears and reset sets again, the
 * last requested word, and the cached icon with its URLs.
 */
package com.iflytek.inputmethod.input.searchsug;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.business.operation.impl.pb.search.SearchSugConfigProtos;
import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.lib.image.UrlImageLoader;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.engine.search.action.CandidateActionHandler;
import com.iflytek.inputmethod.input.engine.search.action.SearchStatLogger;
import com.iflytek.inputmethod.input.engine.search.callback.IndexListener;
import com.iflytek.inputmethod.input.engine.search.callback.SearchListener;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.callback.CandidateController;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.display.tempfloating.SearchSugSource;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.smartisan.R;

import java.util.Arrays;
import java.util.List;

/**
 * 搜索窗管理类
 */
public final class SearchSuggestionManager implements ImageCallback,
        IndexListener, SearchListener, SearchSugSource {
    /**
     * Tag used for every DebugLog call in this class.
     */
    private static final String TAG = "SearchSuggestionManager";

    /**
     * 上次请求搜索建议的候选词
     */
    private String lastRequestWord;

    private CandidateHost candidateView;
    private CandidateController candidateArea;
    private ExternalAssistManager assistService;
    private DialogHost dialogHost;
    private CandidateSource candidateSource;
    private InputContext candidateSettings;
    private InputController keyboardState;
    private ImeCallback imeCallback;
    private SearchSugController controller;

    /**
     * Created on the first index change whose matched entry has a non-empty icon URL, then reused.
     */
    private UrlImageLoader imageLoader;
    /**
     * True from construction and after reset; onShow clears it. requestSuggestions only proceeds
     * while it is true, and isEnabled reports its negation.
     */
    private boolean active;

    /**
     * URL whose bitmap is cached in candidateBitmap; set only when a load for the current URL
     * succeeds.
     */
    private String lastImageUrl = null;
    /**
     * Icon URL of the latest matched entry, empty ones included; only a loaded image whose URI
     * equals it is accepted.
     */
    private String currentImageUrl = null;
    private Bitmap candidateBitmap = null;
    private String lastWord;


    /**
     * candidateView must be non-null, because candidateArea is taken from its controller right
     * away.
     */
    public SearchSuggestionManager(ImeCallback imeCallback, DialogHost dialogHost,
            ExternalAssistManager assistService, InputContext candidateSettings,
                                   CandidateSource candidateSource, InputController keyboardState,
                                   CandidateHost candidateView) {
        this.candidateView = candidateView;
        candidateArea = candidateView.getController();
        this.imeCallback = imeCallback;
        this.candidateSource = candidateSource;

        active = true;

        this.dialogHost = dialogHost;
        this.assistService = assistService;
        this.candidateSettings = candidateSettings;
        this.keyboardState = keyboardState;
    }

    /**
     * Every method that touches controller calls this first, so one instance is built on first use
     * and then shared.
     */
    private void ensureController() {
        if (controller == null) {
            controller = new SearchSugController(imeCallback, assistService, this,
                    candidateSettings, candidateArea);
        }
    }

    /**
     * Logs the show event, then dismisses the controller and clears the active flag, so later
     * requestSuggestions calls return early until reset.
     */
    @Override
    public void onShow() {
        ensureController();
        SearchStatLogger.logShowEvent(imeCallback.getEditorInfo(), controller.getMatchedSource(),
                controller.getTargetPackage(), controller.getMatchedWord(),
                controller.getPartnerId(), assistService.getLogger());
        controller.dismiss();
        candidateArea.setCursor(0);
        active = false;

        // Counts how often the close tip was shown; for stored values 0, 1 and 2 it is shown and
        // incremented, and from 3 on it stays hidden.
        int n = candidateSettings.getSettings().getSearchToastShowTimes();

        if (n < 3) {
            dialogHost.showToastTip(R.string.search_close_tishi);
            candidateSettings.getSettings().setSearchToastShowTimes(n + 1);
        }

    }

    /**
     * Unlike onShow, leaves the active flag untouched, so suggestions can still be requested
     * afterwards.
     */
    @Override
    public void onHide() {
        ensureController();
        controller.dismiss();
        candidateArea.setCursor(0);
        // Cursor is set to 0 and then to 1, in that order.
        candidateArea.setCursor(1);
    }

    /**
     * Icon work only happens for type 1, but setState(type) runs for every type.
     */
    @Override
    public void onIndexChanged(int type) {

        if (DebugLog.isDebugEnabled()) {
            DebugLog.log(TAG, "onContentChange type=" + type);
        }
        if (type == 1) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.log(TAG, "updateSearchCandidatWords");
            }
            final SearchDataEntry entry = getAdInfo();
            if (entry != null) {
                // Updated even when empty, so any load still pending for an older URL is discarded
                // in onImageLoaded.
                currentImageUrl = entry.getSusIcon();
                if (!TextUtils.isEmpty(currentImageUrl)) {

                    if (null == imageLoader) {
                        imageLoader = new UrlImageLoader(imeCallback.getContext());
                    }
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.log(TAG, "mCurCandidateAreaImageUrl = " + currentImageUrl
                                + "mLastCandidateAreaImageUrl = " + lastImageUrl);
                    }
                    // A cached bitmap for the same URL is reused: a page-view event is logged and
                    // the view is notified at once, with no reload.
                    if (TextUtils.equals(lastImageUrl, currentImageUrl)
                            && candidateBitmap != null) {
                        SearchStatLogger.logPvEvent(getEditorInfo(), getDesc(), getUrl(),
                                getDisplayText(), getKeyword(), getPackageName(),
                                assistService.getLogger());
                        candidateView.onValue(1, null);
                    } else {
                        // The URL serves as both source and key; the result comes back through
                        // onImageLoaded or onImageError.
                        imageLoader.loadImage(currentImageUrl, currentImageUrl, this);
                    }
                }
            }
        }
        candidateArea.setState(type);
    }

    @Override
    public int getCount() {
        ensureController();
        return controller.getSugCount();
    }

    @Override
    public SearchSugProtos.Item getItem(int index) {
        ensureController();
        return controller.getSugItem(index);
    }

    @Override
    public String getKeyword() {
        ensureController();
        return controller.getMatchedWord();
    }

    @Override
    public int getCursor() {
        ensureController();
        // Converts the controller's matched id to an int.
        return Integer.valueOf(controller.getMatchedId());
    }

    @Override
    public String getPackageName() {
        ensureController();
        return controller.getPartnerId();
    }

    @Override
    public String getDisplayText() {
        ensureController();
        // Returns the controller's target package.
        return controller.getTargetPackage();
    }

    @Override
    public EditorInfo getEditorInfo() {
        return imeCallback.getEditorInfo();
    }

    /**
     * Sends nothing unless search notification is on and assist setting "110078" is non-zero. It
     * then needs the active flag, a field for which the controller allows suggestions, no number
     * mode, no composing, and sug mode 0.
     */
    public void requestSuggestions(int request, String word) {
        if (!candidateSettings.getSettings().isSearchNotification()
                || assistService.getIntSetting("110078") == 0) {
            return;
        }

        boolean accept = false;
        if (active && candidateSettings.getSettings().isSearchNotification()) {
            EditorInfo editorInfo = imeCallback.getEditorInfo();
            ensureController();
            if (controller.shouldShowSug(editorInfo)
                    && !keyboardState.isNumberMode()
                    && !keyboardState.isComposing()) {
                if (candidateSettings.getSettings().getSugMode() == 0) {
                    accept = true;
                }
            }
        }

        if (!accept) {
            return;
        }

        String searchText = null;
        // Takes the candidate source's word only when flag bit 0x1000000 is set; otherwise
        // searchText stays null and is passed on as null.
        if ((candidateSource.getFlags() & 0x1000000) == 0x1000000) {
            if (candidateSource != null) {
                searchText = candidateSource.getWord();
            }

            if (searchText != null) {
                // Apostrophes are removed, and the request is dropped if more than 20 characters
                // remain; for example "ni'hao" becomes "nihao" (5 characters) and goes ahead.
                // Words without an apostrophe get no length check.
                if ((searchText != null) && (searchText.contains("'"))) {
                    searchText = searchText.replace("'", "");
                    if (searchText.length() > 20) {
                        return;
                    }
                }
            }
        }
        ensureController();
        controller.scheduleSuggestion(request, searchText, word);
    }

    /**
     * Passes the server's suggestion config and the data manager on to the controller.
     */
    public void onConfigResponse(SearchSugConfigProtos.QuerySugConfigResponse response, DataManager dataManager) {
        ensureController();
        controller.setSearchConfig(response, dataManager);
    }

    /**
     * Looks up items for n up to and including the suggestion count; a null item makes the call do
     * nothing.
     */
    @Override
    public void onSelect(int n) {
        ensureController();
        if (n <= controller.getSugCount()) {
            SearchSugProtos.Item item = controller.getSugItem(n);
            if (item != null) {
                SearchStatLogger.logCandidateEvent(getEditorInfo(),
                        controller.getMatchedSource(), item,
                        controller.getTargetPackage(), controller.getMatchedWord(),
                        controller.getPartnerId(), assistService.getLogger());

                Context context = imeCallback.getContext();
                getDisplayText();
                // Runs the item's action with the matched id after logging, then dismisses the
                // suggestion and resets the cursor to 0.
                CandidateActionHandler.handleCandidateAction(context, dialogHost, assistService, item, controller.getMatchedId());
                controller.dismiss();
                candidateArea.setCursor(0);
            }
        }
    }

    /**
     * True only between onShow and the next reset.
     */
    @Override
    public boolean isEnabled() {
        return !active;
    }

    @Override
    public CandidateController getSkin() {
        return candidateArea;
    }

    /**
     * Logs a page-view event with the current match details; does nothing when assistService is
     * null.
     */
    @Override
    public void refresh() {
        if (assistService != null) {
            SearchStatLogger.logPvEvent(getEditorInfo(), getDesc(),
                    getUrl(), getDisplayText(), getKeyword(),
                    getPackageName(), assistService.getLogger());
        }
    }

    /**
     * Sets the active flag again and clears state kept statically by SearchSugController and
     * SearchStatLogger.
     */
    public void reset(){
        ensureController();
        active = true;
        SearchSugController.reset();
        SearchStatLogger.reset();
    }

    /**
     * Refreshes the target package from the current editor. The list scan only runs when
     * notification is on, onShow has cleared the active flag, and the candidate area is not
     * composing.
     */
    public void updateCandidateWords() {
        ensureController();
        controller.setTargetPackage(getEditorInfo());

        if (candidateSettings.getSettings().isSearchNotification()) {
            if (isEnabled()
                    && !candidateArea.isComposing()) {
                List<SearchDataEntry> list = controller.getAppList();
                if (list != null && list.size() > 0) {
                    String pacakgeName = controller.getTargetPackage();
                    for (SearchDataEntry entry : list) {
                        if (entry == null) {
                            continue;
                        }

                        // Entries with an empty mode are skipped. A non-numeric mode makes
                        // parseInt throw out of this method, whereas getIcon catches that case.
                        if (!TextUtils.isEmpty(entry.getSusMode())) {
                            int cursor = Integer.parseInt(entry.getSusMode());
                            // The first entry with mode 2 and a non-null package array ends the
                            // loop. Entries whose array is null let the scan continue.
                            if (cursor == 2) {
                                if (candidateSettings
                                        .getSettings()
                                        .isSearchNotification()) {
                                    List<String> milist = null;
                                    if (entry.getAppPkgArray() != null) {
                                        milist = Arrays.asList(entry
                                                .getAppPkgArray());
                                    }

                                    if (milist != null) {
                                        // When the target package is in the entry's list, the
                                        // entry's icon, ids and action are committed to the
                                        // candidate area.
                                        if (pacakgeName != null
                                                && milist.contains(pacakgeName)) {
                                            candidateArea.commitText(entry.getSusIcon());
                                            candidateArea.commitWithSuffix(pacakgeName, entry.getPlanId(),
                                                    entry.getPartnerId());
                                            candidateArea.commitWithPrefix(entry.getAction(), entry.getActionParam());
                                            break;
                                        } else {
                                            // When the target package is not in the list, the
                                            // cursor is set to 2, the mode value.
                                            candidateArea.setCursor(cursor);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Stores the target package after the scan, whether or not any entry matched.
        lastWord = controller.getTargetPackage();
    }

    @Override
    public String getDesc() {
        ensureController();
        return controller.getMatchedSource();
    }

    @Override
    public String getUrl() {
        ensureController();
        return controller.getLastSearchText();
    }

    @Override
    public SearchDataEntry getAdInfo() {
        ensureController();
        return controller.getMatchedApp();
    }


    /**
     * Returns the cached bitmap only when the matched entry's mode parses to 3. A null or
     * non-numeric mode is caught and yields null.
     */
    @Override
    public Bitmap getIcon() {
        Bitmap result = null;
        SearchDataEntry adInfo = getAdInfo();
        if (adInfo != null) {
            try {
                int n = Integer.valueOf(adInfo.getSusMode());
                if (n == 3) {
                    result = candidateBitmap;
                }
            } catch (Exception e) {
                // mode is not a number: no icon
            }
        }

        return result;
    }

    @Override
    public void onImageLoaded(Bitmap loadedImage, String imageUri) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log(TAG, "onLoadingComplete");
        }

        // Null inputs, or no current URL, leave the cache unchanged.
        if (loadedImage == null || imageUri == null
                || currentImageUrl == null) {
            return;
        }
        // A late result for an older URL is ignored. Recording lastImageUrl lets the next index
        // change with the same URL skip the reload.
        if (TextUtils.equals(imageUri, currentImageUrl)) {
            candidateBitmap = loadedImage;
            lastImageUrl = currentImageUrl;
            candidateView.onValue(1, null);
        }
    }

    /**
     * Only logs; because the cache and lastImageUrl stay as they were, the next index change with
     * this URL tries to load it again.
     */
    @Override
    public void onImageError(String imgUri) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log(TAG, "onLoadingFailed");
        }
    }

    /**
     * Uses the first smart candidate's text as the suggestion word.
     */
    public void onSmartResult(CandidateSource source) {
        String searchOneString = null;
        if (source != null && source.getCandidateCount2() > 0) {
            Candidate candidate = source.getCandidate(0);
            if (candidate != null) {
                searchOneString = candidate.getText();
            }
        }

        if (DebugLog.isDebugEnabled()) {
            DebugLog.log(TAG, "SearchOneString =" + searchOneString
                    + "mLastRequestCandidateWord =" + lastRequestWord);
        }

        if (!TextUtils.isEmpty(searchOneString)) {
            // A word is requested only once in a row; for example "hello" twice sends one request.
            // lastRequestWord is updated even when requestSuggestions returned early, so a
            // rejected word is not retried until a different word arrives.
            if (!TextUtils.equals(lastRequestWord, searchOneString)) {
                requestSuggestions(1, searchOneString);
                lastRequestWord = searchOneString;
            }
        }
    }
}

/*
 * Data accessors DataManager implements: input-view and candidate data, both preference stores,
 * search and user-phrase databases, and the custom candidate and plugin services.
 */
package com.iflytek.inputmethod.service.data;

import com.iflytek.inputmethod.input.editor.suggest.db.SearchSuggestionStore;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.cache.UserPhraseDatabase;
import com.iflytek.inputmethod.service.data.ipc.CandidateCache;
import com.iflytek.inputmethod.service.data.ipc.CustomCandService;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.PluginService;

public interface DataProvider {
    InputViewDataSource getInputViewDataSource();

    CandidateCache getCandidateCache();

    PreferenceSettings getPreferenceSettings();

    InnerPreferences getInnerPreferences();

    /**
     * In DataManager, this and getUserPhraseDatabase construct a new instance on every call.
     */
    SearchSuggestionStore getSearchSuggestionStore();

    UserPhraseDatabase getUserPhraseDatabase();

    CustomCandService getCustomCandService();

    PluginService getPluginService();
}

/*
 * Central accessor handed to input code. Its getters return the sub-contracts declared next to it,
 * namely candidate store, custom candidate source, display and view loader access, emoji, session
 * access, state source and marker. It also exposes service-layer objects for preferences, plugins,
 * phrases and contacts, plus direct calls for stage, cursor, text and composing state.
 */
package com.iflytek.inputmethod.input.callback;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.display.tempfloating.SearchSugSource;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.ConfigAccessor;
import com.iflytek.common.lib.widget.speech.SpeechStateProvider;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.QueryCallback;
import com.iflytek.inputmethod.service.data.ipc.ResourceCallbackManager;
import com.iflytek.inputmethod.service.data.ipc.PhraseGroupManager;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.contact.ContactSyncManager;

/**
 * InputViewHost extends this with setters for session, display and candidates and a refresh call,
 * so its implementors provide every getter here as well.
 */
public interface InputContext {
    void setStage(int stage);
    CandidateView getPanel(boolean adWindow);
    InnerPreferences getAppearance();
    CandidateSource getSmartState();
    String getLabel(boolean lowercase);
    void clearState();
    float getScale();
    SearchSugSource getDisplayHost();
    QueryCallback getSessionInfo();
    SpeechStateProvider getCandidates();
    ViewLoaderAccess getViewAccess();
    ResourceCallbackManager getLayout();
    CustomCandidateSource getSourceAccess();
    CandidateStore getCandidateStore();
    PluginService getCandidateState();
    ConfigAccessor getDataStore();
    int getCursorPosition();
    EmojiCallback getEmojiAccess();
    InputSessionAccess getSessionAccess();
    String getCurrentText();
    PhraseGroupManager getEngine();
    DisplayQueryAccess getDisplayAccess();
    boolean isComposing();
    StateSource getStateSource();
    MarkerInterface getMarker();
    PreferenceSettings getSettings();
    ContactSyncManager getInputStats();
}

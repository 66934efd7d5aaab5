/*
 * Contract for asynchronous loading of view pieces by index: offset display layouts, night
 * background layers, candidate views and a candidate view provider. It also registers
 * ThemedBackgroundGrid listeners, a music skin listener and a boolean flag callback.
 */
package com.iflytek.inputmethod.input.callback;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateViewProvider;
import com.iflytek.inputmethod.sound.musicskin.MusicSkinListener;

/**
 * loadOffsetDisplay reports through the five-argument ResultCallback, the other loaders through
 * DataLoadCallback; setListener and removeListener take the same ThemedBackgroundGrid callback
 * type.
 */
public interface ViewLoaderAccess {
    DataSource getSession();
    /**
     * The type is passed as its own int; the callback's onResult receives row, column, orientation
     * flag, value and DataSource, as DisplayLoadListener shows.
     */
    void loadOffsetDisplay(int index, int type, ResultCallback<LayoutContainer> callback);
    void loadLayer(int index, DataLoadCallback<NightBackgroundGrid> callback);
    void setFlag(ValueCallback<Boolean> callback);
    void setListener(DataLoadCallback<ThemedBackgroundGrid> callback);
    void setSkin(MusicSkinListener listener);
    void loadCandidate(int index, DataLoadCallback<CandidateView> callback);
    void removeListener(DataLoadCallback<ThemedBackgroundGrid> callback);
    void loadSetting(DataLoadCallback<CandidateViewProvider> callback);
}

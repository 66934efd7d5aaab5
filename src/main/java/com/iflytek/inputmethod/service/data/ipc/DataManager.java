package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.sound.musicskin.MusicSkinListener;
import java.util.List;

/** The skin, theme and keyboard-layout data served by skin.SkinDataImpl. */
public interface DataManager extends ViewUpdater {
    void requestSkinData(int type, int index, boolean normal, ResultCallback<RootLayout> listener);

    DataSource getDataSource(boolean isPrimary);

    DataSource getDataSourceByKey(boolean isPrimary, int type, int index);

    void getBalloonData(int type, boolean primary, DataLoadCallback<CandidateLayout> listener);

    void setSkinChangeListener(InputCallback listener);

    void requestEnableTheme(String skinName, String name, boolean isDefaultSkin, boolean enable, StatusCallback cb);

    void switchKeyboard(int layout, StatusCallback callback);

    void notifyFileChanged(String unzipPath, String srcPath, SyncListener listener);

    void checkFile(String extractPath, StatusCallback listener);

    float getScale();

    void getComposingData(boolean isPrimary, DataLoadCallback<ComposingItem> listener);

    void getPinyinCloudData(boolean isPrimary, DataLoadCallback<ComposingItem> listener);

    void getPinyinCloudLayout(boolean isPrimary, DataLoadCallback<SkinLayoutSet> listener);

    void getWidgetData(boolean isPrimary, int type, DataLoadCallback<SingleLayerSet> listener);

    void saveEnabledSkin();

    void removeSkinData(int type, int index, boolean normal);

    void setMusicSkin(MusicSkinListener listener);

    void enableSkinChange(ValueCallback<Boolean> callback, String time);

    ThemeInfo getThemeInfo();

    int getScreenLongSide();

    int getScreenShortSide();

    void cancelSkinChange();

    void checkSkinChangeExist(ValueCallback<Boolean> callback);

    CandidateView getCandViewForState(boolean isPrimary);

    void setSoundEggs(List<SoundEggItem> soundEggItems);

    List<SoundEggItem> getSoundEggs();
}

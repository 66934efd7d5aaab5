/*
 * Contract for the skin tab's data source: local and recommended skin lookups, deletion, usage
 * marking, stat reporting, reloading, and hooking up the external assist and main service clients.
 * Skin-name and progress listeners are attached and detached through paired add and remove
 * methods.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.callback;

import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;

import java.util.ArrayList;

public interface SkinDataSource {

    /**
     * Takes the same (type, id) pair as ThemeIndexCallback.findIndex and returns an int index.
     */
    int findSkinIndex(int type, String id);

    ArrayList<SkinBanner> getRecommendSkins(long offset);

    void reportStat(int count, long version, long time);

    void markUsed(long id, long timestamp);

    void registerExternalListener(ExternalAssistManager manager);

    void registerMainListener(MainServiceClient client);

    void deleteLocalSkin(LocalSkinData skin);

    boolean checkSkin(String id, int type);

    void addSkinNameCallback(SkinNameCallback listener);

    void addProgressListener(ProgressListener listener);

    void removeRecommend(long id);

    void removeSkinNameCallback(SkinNameCallback listener);

    void removeProgressListener(ProgressListener listener);

    NetworkRecommendSkin getRecommendSkin(long id);

    LocalSkinData getLocalSkin(String id);

    void reload();

    String getCurrentSkinName();

    ArrayList<LocalSkinData> getLocalSkins();
}

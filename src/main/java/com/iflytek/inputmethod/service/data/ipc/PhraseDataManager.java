/*
 * Holds phrase settings and data: mode, index, name, title, a Uri, share targets and keyed values.
 * Items load as SymbolGroup lists through a ValueCallback. fetchFlag and fetchValue answer boolean
 * queries by key through a Callback.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.net.Uri;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.share.ShareTargetManager;

import java.util.ArrayList;

public interface PhraseDataManager {
    void setCallbackHolder(VoidCallback voidCallback);

    void setFlag(boolean flag);

    int getMode();

    void setIndex(int index);

    boolean isEnabled();

    String getTitle();

    void setName(String name);

    Uri getUri();

    void setUri(Uri uri);

    void setShareInfo(ShareTargetManager parcelResult);

    void setValue(String key, int value);

    void loadItems(ValueCallback<ArrayList<SymbolGroup>> valueCallback);

    void fetchFlag(String key, Callback<Boolean> callback);

    int getCount();

    void fetchValue(String key, Callback<Boolean> callback);

    ShareTargetManager getShareInfo();
}

/*
 * Contract for an input session's share target, URI, mode, text and keyed values, with
 * asynchronous symbol group loading and a keyed flag lookup answered through Callback of Boolean;
 * the remaining methods only report state.
 */
package com.iflytek.inputmethod.input.callback;

import android.net.Uri;

import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.share.ShareTargetManager;

import java.util.ArrayList;

public interface InputSessionAccess {
    void setUri(Uri uri);
    /**
     * Takes the same ValueCallback of SymbolGroup lists as CandidateStore.loadList.
     */
    void loadCandidates(ValueCallback<ArrayList<SymbolGroup>> callback);
    void setShare(ShareTargetManager manager);
    void setMode(int mode);
    void setText(String text);
    void setValue(String key, int value);
    void setFlag(String key, Callback<Boolean> callback);
    boolean isActive();
    String getLabel();
    boolean isVisible();
    Uri getUri();
    boolean isLocked();
    ShareTargetManager getShare();
    int getCount();
    int getIndex();
}

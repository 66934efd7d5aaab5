/*
 * Handles messages for a SearchSugManager: message 1 closes its floating window through
 * dismissAndRefresh, and other codes are ignored.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

import java.lang.ref.WeakReference;

public final class SugHandler extends Handler {
    /**
     * The constructor fills both fields; the weak reference decides whether a message is handled,
     * and the strong owner receives the call.
     */
    final SearchSugManager owner;
    WeakReference<SearchSugManager> managerRef;

    public SugHandler(SearchSugManager owner, SearchSugManager manager) {
        this.owner = owner;
        managerRef = new WeakReference<>(manager);
    }

    @Override
    public final void handleMessage(Message msg) {
        SearchSugManager manager = managerRef.get();
        if (msg == null || manager == null) {
            return;
        }
        if (DebugLog.isDebugging()) {
            DebugLog.d(SearchSugManager.TAG, "handleMessage(), msg.what is " + msg.what);
        }
        switch (msg.what) {
            case 1:
                owner.dismissAndRefresh();
                break;
            default:
                break;
        }
    }
}

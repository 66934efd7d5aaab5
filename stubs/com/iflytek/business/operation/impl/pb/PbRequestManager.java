// Stand-in for the maker's operation-server library (com.iflytek.business.operation, not served anywhere):
// the protobuf request client. It sends nothing over the network: each request is answered on the main
// thread from LocalCatalogue, with a null result where the catalogue has nothing for it.
package com.iflytek.business.operation.impl.pb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.business.operation.impl.LocalCatalogue;
import com.iflytek.inputmethod.service.assist.blc.entity.KeyValueItem;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class PbRequestManager {
    public static final int TYPE_SEARCH_SUG_CONFIG = 60;
    public static final int TYPE_CARD_CONTENT = 61;
    public static final int TYPE_APP_SUG = 62;
    public static final int TYPE_SEARCH_SUG = 63;
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final OnPbResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Long> cancelled = new HashSet<Long>();

    public PbRequestManager(AssistManager config, Context context, OnPbResultListener listener) {
        this.listener = listener;
    }

    public PbRequestManager(DeviceInfoProvider deviceInfo, String url, Context context, OnPbResultListener listener) {
        this.listener = listener;
    }

    public long getCardContent() {
        return answer(NEXT_ID.getAndIncrement(), TYPE_CARD_CONTENT, LocalCatalogue.cardContent());
    }

    public long getAppSug(ArrayList<KeyValueItem> apps) {
        List<String> packages = new ArrayList<String>();
        for (KeyValueItem app : apps) {
            packages.add(app.getValue());
        }
        return answer(NEXT_ID.getAndIncrement(), TYPE_APP_SUG, LocalCatalogue.appSug(packages));
    }

    public long getSearchSugConfig(String timestamp) {
        return answer(NEXT_ID.getAndIncrement(), TYPE_SEARCH_SUG_CONFIG, LocalCatalogue.searchSugConfig());
    }

    public long getSearchSug(String matchedWord, String bizType, String partnerId, String searchWord,
                             String targetPackage, String planId, int requestId) {
        return answer(requestId, TYPE_SEARCH_SUG, LocalCatalogue.searchSug(searchWord, bizType, partnerId));
    }

    public void cancel(long requestId) {
        synchronized (cancelled) {
            cancelled.add(requestId);
        }
    }

    private long answer(final long requestId, final int type, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (cancelled) {
                    if (cancelled.remove(requestId)) {
                        return;
                    }
                }
                listener.onResult(0, result, requestId, type);
            }
        });
        return requestId;
    }
}

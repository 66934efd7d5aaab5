/*
 * Serves the emoticon symbol groups to callers and keeps one user-defined group in step with a
 * content store. The first loadItems call runs LoadUserEmojiRunnable on a worker, which appends
 * the user group to the source's list and calls dispatchList. If a mode 0 group exists, its
 * symbols are merged with entries read from the key-value table through LoadListCallback. Results
 * reach callers either directly or as a type 1 handler message. The list is then cached in
 * emojiGroups, so later calls are answered from it. Callers arriving during a load are queued in
 * pendingCallbacks and answered together.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.inputmethod.service.data.DataComponent;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.ContentRecordCache;
import com.iflytek.inputmethod.service.data.cache.KeyValueEntryTable;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.service.data.ipc.PhraseDataManager;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.ipc.VoidCallback;
import com.iflytek.inputmethod.service.data.module.emoticon.EmoticonSource;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.share.ShareTargetManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EmojiListHandler extends BaseDataHandler implements PhraseDataManager {
    /**
     * Set by load. loadItems starts a worker load only when this and its value are non-null.
     */
    ValueHolder<EmoticonSource> source;
    /**
     * Holds user-defined content. LoadUserEmojiRunnable reads it, and fetchValue and fetchFlag
     * change it.
     */
    ContentRecordCache favoriteStore;
    private LogCallback dataSource;
    private boolean enabled = true;
    /**
     * Key-value table that setValue writes to and dispatchList reads back through loadAll.
     */
    private KeyValueEntryTable emojiDao;
    /**
     * Last delivered list. Once it is set, loadItems answers from it without reloading.
     */
    private ArrayList<SymbolGroup> emojiGroups;
    /**
     * Set when a worker load starts. While it is true, loadItems queues callers instead of
     * starting another load.
     */
    private volatile boolean loading;
    private int mode;
    /**
     * Created for the first queued caller and set back to null once drained.
     */
    private ArrayList<ValueCallback<ArrayList<SymbolGroup>>> pendingCallbacks;
    private ShareTargetManager shareInfo;
    private String text;
    private Uri uri;
    private VoidCallback changeListener;

    @Override
    public final Object get() {
        return this;
    }

    public EmojiListHandler(Context ctx, DataProvider settings, DataComponent component, KeyValueEntryTable dao, ContentRecordCache cache) {
        super(ctx, settings);
        this.dataSource = component.getDataListener();
        this.emojiDao = dao;
        this.favoriteStore = cache;
    }

    @Override
    public final void release() {
    }

    /**
     * Type 1 messages carry the CallbackMessage built by loadList, and any other type is ignored.
     */
    @Override
    protected final void handleMessage(int type, Message msg) {
        switch (type) {
            case 1:
                CallbackMessage data = (CallbackMessage) msg.obj;
                notifyListLoaded((ArrayList) data.data, data.callback);
                return;
            default:
                return;
        }
    }

    /**
     * Caches items before calling back, so callers that arrive from then on take the cached path
     * in loadItems. The queue and the loading flag are reset together, and only when a queue
     * exists.
     */
    final void notifyListLoaded(ArrayList<SymbolGroup> items, ValueCallback<ArrayList<SymbolGroup>> listener) {
        this.emojiGroups = items;
        listener.onResult(items, null);
        // Answer the callers that asked while the list was still loading
        if (this.loading && this.pendingCallbacks != null) {
            Iterator<ValueCallback<ArrayList<SymbolGroup>>> it = this.pendingCallbacks.iterator();
            while (it.hasNext()) {
                it.next().onResult(items, null);
            }
            this.pendingCallbacks = null;
            this.loading = false;
        }
    }

    @Override
    public final void load(ValueHolder source) {
        this.source = source;
    }

    /**
     * Wraps the result and posts it as a type 1 message, so notifyListLoaded runs later on the
     * handler's thread rather than the caller's.
     */
    final void loadList(ArrayList<SymbolGroup> items, boolean onlyUserEmoji, ValueCallback<ArrayList<SymbolGroup>> listener) {
        CallbackMessage data = new CallbackMessage();
        data.data = items;
        data.success = onlyUserEmoji;
        data.callback = listener;
        postMessage(1, data);
    }

    @Override
    public final void setValue(String name, int value) {
        this.emojiDao.recordEntry(name, value);
    }

    /**
     * Looks for the first group of mode 0. Without one, the list goes out directly when useCache
     * is set and through the handler otherwise. With one, the table is read first, and
     * LoadListCallback merges its entries into that group's symbol list before delivering.
     */
    final void dispatchList(ArrayList<SymbolGroup> items, boolean onlyUserEmoji, ValueCallback<ArrayList<SymbolGroup>> listener, boolean useCache) {
        SymbolGroup group = null;
        if (items != null) {
            Iterator<SymbolGroup> it = items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SymbolGroup currentGroup = it.next();
                if (currentGroup.getMode() == 0) {
                    group = currentGroup;
                    break;
                }
            }
        }
        if (group == null) {
            if (useCache) {
                notifyListLoaded(items, listener);
            } else {
                loadList(items, onlyUserEmoji, listener);
            }
        } else {
            this.emojiDao.loadAll(new LoadListCallback(this, useCache, items, onlyUserEmoji, listener, group.getSymbols()));
        }
    }

    /**
     * Cases are tried in order. A null listener throws, and a cached list is dispatched at once. A
     * missing source delivers null, a running load queues the listener, and otherwise a worker
     * load starts.
     */
    @Override
    public final void loadItems(ValueCallback<ArrayList<SymbolGroup>> listener) {
        if (listener == null) {
            throw new NullPointerException("listener is null");
        } else if (this.emojiGroups != null) {
            dispatchList(this.emojiGroups, false, listener, true);
        } else if (this.source == null || this.source.getValue() == null) {
            // With items null no mode 0 group is found, so notifyListLoaded runs synchronously
            // with null, which also sets the cache to null.
            dispatchList(null, false, listener, true);
        } else if (this.loading) {
            if (this.pendingCallbacks == null) {
                this.pendingCallbacks = new ArrayList<>();
            }
            this.pendingCallbacks.add(listener);
        } else {
            // Set before the task is queued, so a call made while the worker runs joins
            // pendingCallbacks.
            this.loading = true;
            TaskRunner.execute(new LoadUserEmojiRunnable(this, listener));
        }
    }

    @Override
    public final void setIndex(int index) {
        this.settings.getInnerPreferences().setEmoticonLastTabIndex(index);
    }

    /**
     * Returns the last tab index stored by setIndex.
     */
    @Override
    public final int getCount() {
        return this.settings.getInnerPreferences().getEmoticonLastTabIndex();
    }

    @Override
    public final void setCallbackHolder(VoidCallback handler) {
        this.changeListener = handler;
    }

    /**
     * Acts only once the list is cached. It records the content in the store, then moves or
     * inserts it at the front of the last group whose mode is 10, scanning groups from the end.
     */
    @Override
    public final void fetchValue(String data, Callback<Boolean> listener) {
        boolean changed = false;
        if (this.emojiGroups != null) {
            this.favoriteStore.recordContent(data);
            int i = this.emojiGroups.size() - 1;
            while (true) {
                if (i < 0) {
                    break;
                }
                SymbolGroup group = this.emojiGroups.get(i);
                if (group.getMode() == 10) {
                    List<SymbolData> datas = group.getSymbols();
                    int j = 0;
                    while (true) {
                        if (j >= datas.size()) {
                            break;
                        } else if (datas.get(j).getContent().equals(data)) {
                            datas.remove(j);
                            break;
                        } else {
                            j++;
                        }
                    }
                    // Any equal entry was removed above, so the content appears once. For symbols
                    // a, b and data b the list becomes b, a.
                    datas.add(0, new SymbolData(data, 0));
                    changed = true;
                    if (this.changeListener != null) {
                        this.changeListener.onChanged();
                    }
                    break;
                } else {
                    i--;
                }
            }
        }
        // The listener is called in every case, so it must not be null. changed stays false when
        // no list is cached or no mode 10 group exists.
        listener.onResult(changed);
    }

    /**
     * Mirrors fetchValue: removes the content from the store and the first equal entry from the
     * last mode 10 group. Here changed becomes true, and the change listener runs, only when an
     * entry was actually removed, and a null listener is allowed.
     */
    @Override
    public final void fetchFlag(String data, Callback<Boolean> listener) {
        boolean changed = false;
        if (this.emojiGroups != null) {
            this.favoriteStore.removeContent(data);
            int i = this.emojiGroups.size() - 1;
            while (true) {
                if (i < 0) {
                    break;
                }
                SymbolGroup group = this.emojiGroups.get(i);
                if (group.getMode() == 10) {
                    List<SymbolData> datas = group.getSymbols();
                    int j = 0;
                    while (true) {
                        if (j >= datas.size()) {
                            break;
                        } else if (datas.get(j).getContent().equals(data)) {
                            datas.remove(j);
                            changed = true;
                            break;
                        } else {
                            j++;
                        }
                    }
                    break;
                } else {
                    i--;
                }
            }
        }
        if (changed && this.changeListener != null) {
            this.changeListener.onChanged();
        }
        if (listener != null) {
            listener.onResult(changed);
        }
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final int getMode() {
        return this.mode;
    }

    @Override
    public final String getTitle() {
        return this.text;
    }

    @Override
    public final void setName(String title) {
        this.text = title;
    }

    @Override
    public final ShareTargetManager getShareInfo() {
        return this.shareInfo;
    }

    @Override
    public final void setShareInfo(ShareTargetManager shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final void setUri(Uri path) {
        this.uri = path;
    }
}

/*
 * Base for loaders that build skin entries on a task and report them to a SkinDataListener. start
 * delegates to the subclass's scheduleLoad, and cancel only raises a flag that the running task
 * checks between stages.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import android.content.Context;

import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataListener;

public abstract class BaseSkinLoader {
    protected Context context;

    /**
     * Volatile so a cancel from another thread is seen by the task while it is loading.
     */
    protected volatile boolean cancelled;

    protected boolean currentFound;

    protected String currentSkinName;

    protected SkinDataListener listener;

    protected Runnable pendingTask;

    public BaseSkinLoader(Context context, SkinDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void setListener(SkinDataListener listener) {
        this.listener = listener;
    }

    public final void start() {
        scheduleLoad();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Subclasses call this at the start of scheduleLoad, so a cancel issued before start is
     * cleared and has no effect.
     */
    protected final void resetState() {
        currentFound = false;
        cancelled = false;
    }

    protected void notifyStatus(int status) {
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    protected abstract void scheduleLoad();

    protected abstract void loadItems();

    protected abstract void loadUserSkins();

    protected abstract void checkCurrentSkin();

    protected abstract void loadDownloadedSkins();
}

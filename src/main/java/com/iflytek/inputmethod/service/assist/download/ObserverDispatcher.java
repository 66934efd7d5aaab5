/*
 * The single observer object that the helper registers with the download service; it fans each
 * task event out to the listeners registered for that task's type. Listeners are kept in a
 * SparseArray of HashSets keyed by type, and every method is synchronized on the dispatcher, so
 * registration changes never interleave with a dispatch and listeners run while the lock is held.
 * Each incoming callback reaches a differently named listener method: onTaskAdded calls
 * onTaskRemoved, onTaskUpdated calls onTaskAdded and onTaskRemoved calls onTaskUpdated, while
 * onTaskPaused keeps its name.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.util.SparseArray;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadTaskObserverStub;

import java.util.HashSet;
import java.util.Set;

public final class ObserverDispatcher extends DownloadTaskObserverStub {
    /**
     * Created lazily on the first add and set to null by clearObservers; every dispatch returns
     * early while it is null.
     */
    private SparseArray<Set<DownloadObserver>> observersByType;

    public synchronized void addObserver(int type, DownloadObserver observer) {
        if (observersByType == null) {
            observersByType = new SparseArray<Set<DownloadObserver>>();
        }
        Set<DownloadObserver> observerList = observersByType.get(type);
        if (observerList == null) {
            observerList = new HashSet<DownloadObserver>();
            observersByType.put(type, observerList);
        }
        // Because this is a set, the same listener added twice under one type is stored once,
        // though it may still appear under several types.
        observerList.add(observer);
    }

    public synchronized void removeObserver(DownloadObserver observer) {
        if (observersByType == null) {
            return;
        }

        // The listener is removed from every type's set, and sets left empty are kept in the
        // array.
        final int len = observersByType.size();
        if (len == 0) return;
        Set<DownloadObserver> list;
        for (int i = 0; i < len; i++) {
            list = observersByType.valueAt(i);
            if (list == null || list.isEmpty()) {
                continue;
            }
            list.remove(observer);
        }
    }

    public synchronized void clearObservers() {
        if (observersByType != null) {
            observersByType.clear();
            observersByType = null;
        }
    }

    @Override
    public synchronized void onTaskAdded(DownloadObserverInfo info) {
        if (observersByType == null) {
            return;
        }

        // Only listeners registered under exactly this type are called; a type with no set or an
        // empty set just logs in debug builds.
        int taskType = info.getType();
        final Set<DownloadObserver> observerList = observersByType.get(taskType);
        if (observerList == null || observerList.isEmpty()) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("DownloadHelper", "handleOnAdded " + taskType + " observerList = null");
            }
        } else {
            for (DownloadObserver l : observerList) {
                if (l != null) {
                    l.onTaskRemoved(info);
                }
            }
        }
    }

    @Override
    public synchronized void onTaskPaused(DownloadObserverInfo info) {
        if (observersByType == null) {
            return;
        }

        int taskType = info.getType();
        final Set<DownloadObserver> observerList = observersByType.get(taskType);
        if (observerList == null || observerList.isEmpty()) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("DownloadHelper", "handleOnAdded " + taskType + " observerList = null");
            }
        } else {
            for (DownloadObserver l : observerList) {
                if (l != null) {
                    l.onTaskPaused(info);
                }
            }
        }
    }

    @Override
    public synchronized void onTaskUpdated(DownloadObserverInfo info) {
        if (observersByType == null) {
            return;
        }

        int taskType = info.getType();
        final Set<DownloadObserver> observerList = observersByType.get(taskType);
        if (observerList == null || observerList.isEmpty()) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("DownloadHelper", "handleOnAdded " + taskType + " observerList = null");
            }
        } else {
            for (DownloadObserver l : observerList) {
                if (l != null) {
                    l.onTaskAdded(info);
                }
            }
        }
    }

    @Override
    public synchronized void onTaskRemoved(DownloadObserverInfo info) {
        if (observersByType == null) {
            return;
        }

        int taskType = info.getType();
        final Set<DownloadObserver> observerList = observersByType.get(taskType);
        if (observerList == null || observerList.isEmpty()) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("DownloadHelper", "handleOnAdded " + taskType + " observerList = null");
            }
        } else {
            for (DownloadObserver l : observerList) {
                if (l != null) {
                    l.onTaskUpdated(info);
                }
            }
        }
    }
}

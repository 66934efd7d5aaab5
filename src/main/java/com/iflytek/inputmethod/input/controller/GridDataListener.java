/*
 * Supplies skin and layout objects to the view layer from caches kept on InputDataManager, and
 * asks DataManager for them when nothing is cached. Most loaders follow the same order: reject a
 * null listener, read the composing flag as isPort, answer with null at once if there is no
 * DataManager, answer synchronously from a cached object if one exists, and otherwise park the
 * listener on a manager field and start a request that is handed one of the manager's callbacks.
 * The single-slot fields (leftCache, rightCache, bubbleCache, emojiCache) are overwritten by a
 * second request made before the first completes. The keyed maps (candidateCaches, leftViewCache)
 * keep the first listener and drop later ones for the same key.
 */
package com.iflytek.inputmethod.input.controller;

import android.util.SparseArray;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.view.display.candidate.LayoutArea;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.NightBackgroundGrid;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataManager;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateViewProvider;
import com.iflytek.inputmethod.service.data.skin.SkinDataImpl;
import com.iflytek.inputmethod.sound.musicskin.MusicSkinListener;

final class GridDataListener implements ViewLoaderAccess {

    final InputDataManager manager;

    GridDataListener(InputDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final void loadOffsetDisplay(int displayType, int keyIndex, ResultCallback<LayoutContainer> listener) {
        // Fails fast so that a null listener is never parked in candidateCaches, where it could
        // not be called later.
        if (listener == null) {
            throw new NullPointerException("OnDataFinishListener<GridGroup> listener is null");
        }
        boolean isPort = manager.inputStateHolder.isComposing();
        // The cache is checked before DataManager, so a cached area is still returned when no
        // DataManager is available.
        LayoutArea grid = InputDataManager.getCachedArea(manager, displayType, keyIndex, isPort);
        if (grid != null) {
            DataSource session = grid.getDataSource();
            // Text is rescaled with the data source's vertical scale before the width fit below
            // changes the horizontal scale.
            InputDataManager.applyTextScale(manager, grid, session.scaleY, isPort);

            // To make sure that the keyboard adapts to the screen as much as possible
            int width = isPort ? DeviceUtils.getScreenLongSide(manager.context) : DeviceUtils.getScreenShortSide(manager.context);
            float scaleX;
            // If the width already equals the spacing, only a leftover horizontal scale needs
            // undoing: a grid stretched to 1.1 is reset to 1.0 and scaleFactor becomes 1.0.
            if (width == grid.getSpacing()) {
                if (!BitmapRegions.isNearOne(grid.getScaleX())) {
                    grid.scaleBounds(1.0f, grid.getScaleY());
                    manager.scaleFactor = 1.0f;
                }
            } else {
                // Example: a width of 1080 with a spacing of 1000 gives 1.08, which is not near
                // one, so bounds are stretched to 1.08 with the vertical scale kept, and
                // scaleFactor records 1.08.
                scaleX = (float) width / (float) grid.getSpacing();
                if (!BitmapRegions.isNearOne(scaleX)) {
                    grid.scaleBounds(scaleX, grid.getScaleY());
                    manager.scaleFactor = scaleX;
                }
            }

            // The area is handed back hidden, together with its own data source.
            grid.setVisible(false);
            listener.onResult(displayType, keyIndex, isPort, grid, grid.getDataSource());
        } else {
            DataManager dataManager = manager.inputData.getDataManager();
            if (dataManager == null) {
                listener.onResult(displayType, keyIndex, isPort, null, null);
            } else {
                // Pending listeners are keyed by packKey(displayType, keyIndex), so each display
                // type and key index pair has at most one request in flight.
                if (manager.candidateCaches == null) {
                    manager.candidateCaches = new SparseArray<>();
                }
                // A second call for a key that is already pending neither stores its listener nor
                // sends a request, so this method does not answer that caller.
                if (manager.candidateCaches.indexOfKey(SkinDataImpl.packKey(displayType, keyIndex)) < 0) {
                    manager.candidateCaches.put(SkinDataImpl.packKey(displayType, keyIndex), listener);
                    dataManager.requestSkinData(displayType, keyIndex, isPort, manager.settingCallback);
                }
            }
        }
    }

    @Override
    public final void setListener(DataLoadCallback<ThemedBackgroundGrid> listener) {
        if (listener == null) {
            throw new NullPointerException("OnFinishListener<Grid> getComposing listener is null");
        }
        boolean isPort = manager.inputStateHolder.isComposing();
        DataManager dataManager = manager.inputData.getDataManager();
        if (dataManager == null) {
            listener.onResult(-1, isPort, null);
        } else {
            // Uses rightItem when it is set, otherwise leftItem, which may itself be null.
            ThemedBackgroundGrid temp = manager.rightItem != null ? manager.rightItem
                    : (manager.leftItem != null ? manager.leftItem : null);
            if (temp != null) {
                listener.onResult(-1, isPort, temp);
            } else {
                // A single slot: a listener parked earlier and still waiting is replaced by this
                // one.
                manager.leftCache = listener;
                dataManager.getComposingData(isPort, manager.themeCallback);
            }
        }
    }

    @Override
    public final void removeListener(DataLoadCallback<ThemedBackgroundGrid> listener) {
        if (listener == null) {
            throw new NullPointerException("OnFinishListener<Grid> getPinyinCloud listener is null");
        }
        boolean isPort = manager.inputStateHolder.isComposing();
        DataManager dataManager = manager.inputData.getDataManager();
        if (dataManager == null) {
            listener.onResult(-1, isPort, null);
        } else {
            // Uses the alternate pair, rightAltItem first and then leftAltItem, and parks misses
            // in rightCache with fontCallback rather than leftCache.
            ThemedBackgroundGrid temp = manager.rightAltItem != null ? manager.rightAltItem
                    : (manager.leftAltItem != null ? manager.leftAltItem : null);
            if (temp != null) {
                listener.onResult(-1, isPort, temp);
            } else {
                manager.rightCache = listener;
                dataManager.getPinyinCloudData(isPort, manager.fontCallback);
            }
        }
    }

    @Override
    public final void loadLayer(int displayType, DataLoadCallback<NightBackgroundGrid> listener) {
        if (listener == null) {
            throw new NullPointerException("OnFinishListener<Grid> getBalloon listener is null");
        }
        boolean isPort = manager.inputStateHolder.isComposing();
        DataManager dataManager = manager.inputData.getDataManager();
        if (dataManager == null) {
            listener.onResult(displayType, isPort, null);
        } else {
            NightBackgroundGrid balloon = InputDataManager.getBubble(manager, isPort);
            if (balloon != null) {
                // The data source is looked up by composing flag, state-holder count and keyboard
                // type, the same key getSession uses, and its vertical scale is applied to the
                // cached bubble.
                DataSource session = manager.inputData.getDataManager().getDataSourceByKey(isPort, manager.inputStateHolder.getCount(), manager.inputStateHolder.getKeyboardType());
                InputDataManager.applyTextScale(manager, balloon, session.scaleY, isPort);
                listener.onResult(displayType, isPort, balloon);
            } else {
                if (manager.bubbleCache == null) {
                    // Created once and then reused; each miss overwrites its index and listener,
                    // so only the latest displayType and listener are kept.
                    manager.bubbleCache = new ListenerHolder<>(manager, (byte) 0);
                }
                manager.bubbleCache.index = displayType;
                manager.bubbleCache.listener = listener;
                dataManager.getBalloonData(displayType, isPort, manager.emojiCallback);
            }
        }
    }

    @Override
    public final DataSource getSession() {
        boolean isPort = manager.inputStateHolder.isComposing();
        int type = manager.inputStateHolder.getKeyboardType();
        return manager.inputData.getDataManager().getDataSourceByKey(isPort, manager.inputStateHolder.getCount(), type);
    }

    @Override
    public final void loadCandidate(int absType, DataLoadCallback<CandidateView> listener) {
        if (listener == null) {
            throw new NullPointerException("OnFinishListener<AbsDrawable> getWidgetData listener is null");
        }
        boolean isPort = manager.inputStateHolder.isComposing();
        DataManager dataManager = manager.inputData.getDataManager();
        if (dataManager == null) {
            listener.onResult(absType, isPort, null);
        } else {
            CandidateView drawable = InputDataManager.getCachedView(manager, isPort, absType);
            if (drawable != null) {
                listener.onResult(absType, isPort, drawable);
            } else {
                // Pending widget listeners are keyed by absType alone; a repeat request for an
                // absType that is still pending is dropped just as in loadOffsetDisplay.
                if (manager.leftViewCache == null) {
                    manager.leftViewCache = new SparseArray<>();
                }
                if (manager.leftViewCache.indexOfKey(absType) < 0) {
                    manager.leftViewCache.put(absType, listener);
                    dataManager.getWidgetData(isPort, absType, manager.skinCallback);
                }
            }
        }
    }

    @Override
    public final void setSkin(MusicSkinListener listener) {
        // With no DataManager the listener is silently not registered.
        DataManager dataManager = manager.inputData.getDataManager();
        if (dataManager != null) {
            dataManager.setMusicSkin(listener);
        }
    }

    @Override
    public final void loadSetting(DataLoadCallback<CandidateViewProvider> listener) {
        if (listener == null) {
            throw new NullPointerException("OnFinishListener<AbsDrawable> getWidgetData listener is null");
        }
        boolean isPort = manager.inputStateHolder.isComposing();
        DataManager dataManager = manager.inputData.getDataManager();
        if (dataManager == null) {
            listener.onResult(-1, isPort, null);
        } else if (manager.currentTheme != null) {
            listener.onResult(-1, isPort, manager.currentTheme);
        } else {
            manager.emojiCache = listener;
            dataManager.getPinyinCloudLayout(isPort, manager.effectCallback);
        }
    }

    @Override
    public final void setFlag(ValueCallback<Boolean> listener) {
        DataManager dataManager = manager.inputData.getDataManager();
        // With no DataManager the caller still gets an answer, false with a null second value,
        // instead of nothing.
        if (dataManager == null) {
            listener.onResult(false, null);
        } else {
            dataManager.enableSkinChange(listener, "triggered_from_shake");
        }
    }
}

/*
 * Broadcasts skin state changes to every listener in the service's skinListeners list. Each of the
 * four callbacks maps to one listener method: a named toggle to onSkinToggle, an operation result
 * with code and message to onSkinOperation, a plain enable flag to onSkinEnabled, and an enable
 * flag with a mode to onSkinChanged. Every call holds the list's lock for a full begin/finish
 * broadcast, and a RemoteException only skips the listener that threw it.
 */
package com.iflytek.inputmethod.service.main;

import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

/**
 * 皮肤开关回调广播事件。
 */
final class StatusBroadcaster implements StatusCallback
{
    private StatusBroadcaster(MainAbilityServiceImpl service) {
        super();
        this.service = service;
    }

    StatusBroadcaster(MainAbilityServiceImpl service, byte ignored) {
        this(service);
    }

    @Override
    public final void onStateChanged(String name, boolean state) {
        // Holding the list's monitor keeps broadcasts from overlapping; beginBroadcast fails while
        // another broadcast on the same list is still open.
        synchronized (this.service.skinListeners) {
            // Only the listeners captured here are called during this pass.
            int count = this.service.skinListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.skinListeners.getBroadcastItem(i).onSkinToggle(name, state);
                } catch (RemoteException e) {
                }
            }
            // Must follow the loop to close the broadcast opened above.
            this.service.skinListeners.finishBroadcast();
        }
    }

    @Override
    public final void notifyResult(String name, int code, String message) {
        synchronized (this.service.skinListeners) {
            int count = this.service.skinListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.skinListeners.getBroadcastItem(i).onSkinOperation(name, code, message);
                } catch (RemoteException e) {
                }
            }
            this.service.skinListeners.finishBroadcast();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        synchronized (this.service.skinListeners) {
            int count = this.service.skinListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.skinListeners.getBroadcastItem(i).onSkinEnabled(enabled);
                } catch (RemoteException e) {
                }
            }
            this.service.skinListeners.finishBroadcast();
        }
    }

    @Override
    public final void setEnabledWithMode(boolean enabled, int mode) {
        synchronized (this.service.skinListeners) {
            int count = this.service.skinListeners.beginBroadcast();
            for (int i = 0; i < count; ++i) {
                try {
                    this.service.skinListeners.getBroadcastItem(i).onSkinChanged(enabled, mode);
                } catch (RemoteException e) {
                }
            }
            this.service.skinListeners.finishBroadcast();
        }
    }

    /**
     * Owning service; its skinListeners list is the only state these callbacks touch.
     */
    private final MainAbilityServiceImpl service;
}

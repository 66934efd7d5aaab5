/*
 * Clears the local items and reloads them from the info ini file. It sends state (1, 2) only when
 * that load returns true, and it always calls notifyLoaded(false) afterwards.
 */
package com.iflytek.inputmethod.service.data.adapter;

final class LocalReloadTask implements Runnable {

    final EmojiDataImpl manager;
    final String key;
    /**
     * Used as the second argument to sendState.
     */
    final int order = 2;

    LocalReloadTask(EmojiDataImpl manager, String key) {
        super();
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        this.manager.clearLocalItems();

        if (this.manager.loadInfoIni()) {
            this.manager.sendState(1, this.order);
        }
        
        this.manager.notifyLoaded(false);
    }

}

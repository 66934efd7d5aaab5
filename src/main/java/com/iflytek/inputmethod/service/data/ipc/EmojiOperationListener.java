/*
 * Binder-capable listener for emoji operations: an item added or removed, a keyed progress value,
 * and completion. Its stub and proxy number these calls 1 to 4.
 */
package com.iflytek.inputmethod.service.data.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

public interface EmojiOperationListener extends IInterface {
    void onAdd(EmojiConfigItem emojiConfigItem) throws RemoteException;

    void onOperationDone() throws RemoteException;

    void onProgress(String key, int progress) throws RemoteException;

    void onRemove(EmojiConfigItem emojiConfigItem) throws RemoteException;
}

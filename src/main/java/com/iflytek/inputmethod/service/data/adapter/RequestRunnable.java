package com.iflytek.inputmethod.service.data.adapter;

import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.sync.SyncListener;

final class RequestRunnable implements Runnable {
    final EmojiDataImpl owner;
    final Bundle extras;
    final String name;
    final SyncListener requestCode;
    final String type;

    /**
     * Parameters map to fields as follows: packagePath to type, listener to requestCode. All pass
     * unchanged to doImportPackage.
     */
    RequestRunnable(EmojiDataImpl emojiDataImpl, String name, String packagePath, Bundle data, SyncListener listener) {
        this.owner = emojiDataImpl;
        this.name = name;
        this.type = packagePath;
        this.extras = data;
        this.requestCode = listener;
    }

    @Override
    public final void run() {
        this.owner.doImportPackage(this.name, this.type, this.extras, this.requestCode);
    }
}

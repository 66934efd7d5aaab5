/*
 * Plain holder for a skin's name, path, status callback and default and enabled flags, bound to an
 * owning SkinDataImpl.
 */
package com.iflytek.inputmethod.service.data.skin;

import com.iflytek.inputmethod.service.data.ipc.StatusCallback;

final class SkinEntry {
    final SkinDataImpl owner;
    public String name;
    public String path;
    public StatusCallback themeData;
    public boolean isDefault;
    public boolean isEnabled;
  
    private SkinEntry(SkinDataImpl owner) {
        this.owner = owner;
    }

    SkinEntry(SkinDataImpl skinDataImpl, byte b) {
        this(skinDataImpl);
    }
}

/*
 * Exposes phrase and share state to the input session. Every setter and getter except the two
 * state checks forwards straight to the phrase data manager, sometimes under a different member
 * name. isActive and isLocked combine the state holder's composing flag, the keyboard mode from
 * settings and, for isLocked, the appearance flags.
 */
package com.iflytek.inputmethod.input.controller;

import android.net.Uri;

import com.iflytek.inputmethod.input.callback.InputSessionAccess;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.share.ShareTargetManager;

import java.util.ArrayList;

final class ShareDataProxy implements InputSessionAccess {

    final InputDataManager manager;

    ShareDataProxy(InputDataManager manager) {
        this.manager = manager;
    }

    @Override
    public final void setText(String sourceText) {
        // The source text is stored as the phrase manager's name; getLabel reads its title.
        manager.inputData.getPhraseDataManager().setName(sourceText);
    }

    @Override
    public final void setUri(Uri imageUri) {
        manager.inputData.getPhraseDataManager().setUri(imageUri);
    }

    @Override
    public final void setShare(ShareTargetManager share) {
        manager.inputData.getPhraseDataManager().setShareInfo(share);
    }

    @Override
    public final void setMode(int mode) {
        // The mode is written through setIndex, while getIndex reads back getMode, so the two
        // names cross over between the pair.
        manager.inputData.getPhraseDataManager().setIndex(mode);
    }

    @Override
    public final boolean isActive() {
        int state8 = manager.inputStateHolder.getModeValue(8);
        int state16 = manager.inputStateHolder.getModeValue(16);
        int mode = manager.getSettings().getKeyboardMode();
        // isPort holds the negation of isComposing, so the !isPort test below requires composing
        // to be true.
        boolean isPort = !manager.inputStateHolder.isComposing();
        // True only when the mode pair is not (state8 0, state16 4), the keyboard mode is 0 and
        // the session is composing. Example: state8 0, state16 4 gives false whatever the other
        // values are; state8 0, state16 3 with mode 0 while composing gives true.
        return !((state8 == 0) && (state16 == 4)) && mode == 0 && !isPort;
    }

    @Override
    public final boolean isLocked() {
        // A forced-disabled appearance ends the check with false before mode or composing state is
        // read.
        if (manager.getAppearance().isForceDisabled()) {
            return false;
        }
        boolean isPort = !manager.inputStateHolder.isComposing();
        int mode = manager.getSettings().getKeyboardMode();
        return !isPort
                && mode == 0
                && manager.getAppearance().isEnabled()
                && !manager.getAppearance().isSuppressed();
    }

    @Override
    public final boolean isVisible() {
        return manager.inputData.getPhraseDataManager().isEnabled();
    }

    @Override
    public final String getLabel() {
        return manager.inputData.getPhraseDataManager().getTitle();
    }

    @Override
    public final Uri getUri() {
        return manager.inputData.getPhraseDataManager().getUri();
    }

    @Override
    public final ShareTargetManager getShare() {
        return manager.inputData.getPhraseDataManager().getShareInfo();
    }

    @Override
    public final int getCount() {
        return manager.inputData.getPhraseDataManager().getCount();
    }

    @Override
    public final int getIndex() {
        return manager.inputData.getPhraseDataManager().getMode();
    }

    @Override
    public final void loadCandidates(ValueCallback<ArrayList<SymbolGroup>> callback) {
        manager.inputData.getPhraseDataManager().loadItems(callback);
    }

    @Override
    public final void setFlag(String key, Callback<Boolean> listener) {
        manager.inputData.getPhraseDataManager().fetchFlag(key, listener);
    }

    @Override
    public final void setValue(String key, int value) {
        manager.inputData.getPhraseDataManager().setValue(key, value);
    }
}

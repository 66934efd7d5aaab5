/*
 * Dialog button handler for a dictionary's details dialog. If the dictionary is loaded it passes
 * it to applyDict, otherwise to checkDictFile, then refreshes the list. Nothing happens, not even
 * the refresh, when the tab has no DictionaryOperator.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

final class DictToggleClickListener implements DialogInterface.OnClickListener {
    final UserDictTab tab;
    final ClassDictInfo info;

    DictToggleClickListener(UserDictTab userDictTab, ClassDictInfo classDictInfo) {
        this.tab = userDictTab;
        this.info = classDictInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.info.isLoaded()) {
            if (this.tab.dictionaryOperator != null) {
                this.tab.dictionaryOperator.applyDict(this.info);
                this.tab.refreshList();
            }
        } else if (this.tab.dictionaryOperator != null) {
            this.tab.dictionaryOperator.checkDictFile(this.info);
            this.tab.refreshList();
        }
    }
}

/*
 * Dialog button handler that asks the tab's DictDataManager to delete one dictionary;
 * showDictDialog attaches it as the neutral button of its delete confirmation.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

final class DictDeleteClickListener implements DialogInterface.OnClickListener {
    final UserDictTab tab;
    final ClassDictInfo info;

    DictDeleteClickListener(UserDictTab userDictTab, ClassDictInfo classDictInfo) {
        this.tab = userDictTab;
        this.info = classDictInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.tab.dictDataManager.deleteDict(this.info);
    }
}

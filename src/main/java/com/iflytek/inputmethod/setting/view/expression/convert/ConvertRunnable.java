/*
 * Worker that imports every enabled entry of the owner's sections in order and posts each outcome
 * to the owner's handler. Each message carries a running entry count in arg1 and the section
 * position in arg2. It checks the owner's cancelled flag before each section and before and after
 * each entry. It posts the end message both when it is cancelled and when it finishes.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.text.TextUtils;

import com.iflytek.inputmethod.service.data.module.emoji.ExpressionPaths;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionSection;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;

final class ConvertRunnable implements Runnable {
    final ExpImportView owner;

    ConvertRunnable(ExpImportView owner) {
        this.owner = owner;
    }

    // Messages: 3 conversion started, 4 item failed, 5 item converted, 6 conversion ended
    @Override
    public void run() {
        // The flag is cleared first so that a cancel left over from an earlier run does not stop
        // this one.
        owner.cancelled = false;
        owner.handler.sendMessage(owner.handler.obtainMessage(3, 0, 0));
        int success = 0;
        int index = 0;
        for (ExpressionSection group : owner.groups) {
            if (owner.cancelled) {
                owner.handler.sendMessage(owner.handler.obtainMessage(6, success, index));
                return;
            }
            if (group.isEmpty()) {
                index++;
                continue;
            }
            for (SelectableExpression entry : group.getItems()) {
                if (owner.cancelled) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(6, success, index));
                    return;
                }
                if (!entry.isEnabled()) {
                    continue;
                }
                // The count goes up before the import, so arg1 is the 1-based position of the
                // current entry among the enabled ones, whether or not the import succeeds.
                success++;
                String info = owner.converter.importExpression(entry,
                        ExpressionPaths.getDownloadDir(), ExpressionPaths.getDownloadDir());
                if (!TextUtils.isEmpty(info)) {
                    // An import counts only when the returned key is known to the service;
                    // select() marks the entry so that handleConvertEnd removes it from the list.
                    if (! owner.expressionService.containsKey(info)) {
                        owner.handler.sendMessage(owner.handler.obtainMessage(4, success, index));
                    } else {
                        entry.select();
                        owner.handler.sendMessage(owner.handler.obtainMessage(5, success, index));
                    }
                } else {
                    owner.handler.sendMessage(owner.handler.obtainMessage(4, success, index));
                }
                if (owner.cancelled) {
                    owner.handler.sendMessage(owner.handler.obtainMessage(6, success, index));
                    return;
                }
            }
            index++;
        }
        owner.handler.sendMessage(owner.handler.obtainMessage(6, success, index));
    }
}

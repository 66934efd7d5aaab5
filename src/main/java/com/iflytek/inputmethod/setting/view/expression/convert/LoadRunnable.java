/*
 * Background load for the import screen. It collects the available expression sources and scans
 * them into sections. It then posts either the nothing-to-convert message or the list message,
 * which carries the item count in arg1 and the sections as its object.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import com.iflytek.inputmethod.setting.view.convert.ConvertSourceFinder;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionEntry;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionSection;

import java.util.ArrayList;

final class LoadRunnable implements Runnable {
    final ExpImportView owner;

    LoadRunnable(ExpImportView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList<ExpressionEntry> dirs = ConvertSourceFinder.getAvailableSources(owner.context);
        if (dirs.isEmpty()) {
            // 1: nothing to convert
            owner.handler.sendEmptyMessage(1);
            return;
        }

        ArrayList<ExpressionSection> categories = owner.converter.scanExpressions(dirs);
        // A scan that yields no items is reported the same way as finding no source.
        int count = ExpImportView.sumCount(categories);
        if (count == 0) {
            owner.handler.sendEmptyMessage(1);
        } else {
            // 2: show the convert list
            owner.handler.sendMessage(owner.handler.obtainMessage(2, count, 0, categories));
        }
    }
}

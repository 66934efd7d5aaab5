/*
 * Mutable row record: type selects click handling and summary text, and title is the first line.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

final class ListEntry {
    final DataBackupTab owner;

    String subtitle;
    int type;

    String title;

    ListEntry(DataBackupTab dataBackupTab) {
        owner = dataBackupTab;
    }
}

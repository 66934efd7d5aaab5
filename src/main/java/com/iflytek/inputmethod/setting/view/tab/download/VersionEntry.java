/*
 * Mutable row model for CheckVersionTab; the byte overload only exposes the private constructor
 * and ignores its argument.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

final class VersionEntry {
    String title;
    String summary;
    int type;
    final CheckVersionTab host;

    private VersionEntry(CheckVersionTab host) {
        this.host = host;
    }

    VersionEntry(CheckVersionTab host, byte ignored) {
        this(host);
    }
}

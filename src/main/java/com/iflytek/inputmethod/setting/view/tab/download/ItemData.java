/*
 * Plain data record holding a count together with a key and a text.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

final class ItemData {
    int count;
    String key;
    String text;
}

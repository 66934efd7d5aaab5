/*
 * Holds a page's scroll view and its grid; the adapter stores it as the scroll view's tag.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

final class PageHolder {

    EmoticonPageScrollView scrollView;
    EmoticonGridView content;
    
    PageHolder() {}
}

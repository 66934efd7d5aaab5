/*
 * Marks a content view used as a list item and adds no methods of its own.
 */
package com.iflytek.inputmethod.setting.base.list.model;

public interface ContentItem extends ContentView {

}

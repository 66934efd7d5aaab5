/*
 * Reports a count of items and, separately, a count of footers.
 */
package com.iflytek.inputmethod.setting.base.list.model;

public interface ItemCounter {

    public abstract int getCount();

    public abstract int getFooterCount();

}

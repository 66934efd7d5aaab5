/*
 * An item counter that also reports an upper bound on its count.
 */
package com.iflytek.inputmethod.setting.base.list.model;

public interface CountedItems extends ItemCounter {

	public abstract int getMaxCount();
}

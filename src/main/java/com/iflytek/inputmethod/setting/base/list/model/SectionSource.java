/*
 * An item source that can also return, for each position, a section's item counter and an icon
 * item.
 */
package com.iflytek.inputmethod.setting.base.list.model;

/**
 * 支持分段的数据源
 */
public interface SectionSource extends ItemSource {

    public abstract ItemCounter getSection(int position);

    public abstract IconItem getIconItem(int position);
}

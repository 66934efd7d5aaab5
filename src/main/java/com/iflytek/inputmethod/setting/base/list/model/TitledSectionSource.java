/*
 * Adds a title string for each position on top of the named section source.
 */
package com.iflytek.inputmethod.setting.base.list.model;

/*
 * 分段数据源，具有 标题
 */
public interface TitledSectionSource extends NamedSectionSource {

    public abstract String getSectionTitle(int position);
}

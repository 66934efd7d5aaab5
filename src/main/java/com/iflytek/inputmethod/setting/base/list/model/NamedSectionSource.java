/*
 * Extends the section source with a name string for each position.
 */
package com.iflytek.inputmethod.setting.base.list.model;

/*
 * 分段数据源，具有名称
 */
public interface NamedSectionSource extends SectionSource {

    public abstract String getSectionName(int position);
}

package com.iflytek.inputmethod.setting.base.list.adapter;

/**
 * @ClassName: SectionPosition
 * @Description: A class which defined simple data model about section position model
 */
final class SectionPosition {
    /**
     * -1 for a title row, otherwise the section index.
     */
    int section;
    /**
     * Section index for a title row, flat item index otherwise.
     */
    int position;
}

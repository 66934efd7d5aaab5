/*
 * Database entity built on BaseEntity that stores a title and a data content string, plus an
 * in-memory sort index. It is also Serializable.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.core.BaseEntity;

import java.io.Serializable;

public class ContentInfo extends BaseEntity implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 7060021327538933325L;

    @DbField(name = "title")
    protected String title;
    @DbField(name = "data_content")
    protected String dataContent;
    protected int sortIndex;

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDataContent(String value) {
        this.dataContent = value;
    }

    public final String getDataContent() {
        return dataContent;
    }

    public final void setSortIndex(int value) {
        sortIndex = value;
    }

    public final int getSortIndex() {
        return sortIndex;
    }
}

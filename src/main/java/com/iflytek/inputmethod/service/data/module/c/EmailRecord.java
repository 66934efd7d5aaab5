/*
 * Database entity for an email address text together with a use count and a last update time.
 * compareTo orders records by higher count first and, when counts are equal, by later update time
 * first. equals and hashCode depend only on the content.
 */
package com.iflytek.inputmethod.service.data.module.c;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

@DbTable(name = "email_table")
public class EmailRecord extends BaseEntity implements Comparable {

    @DbField(name = "data_content")
    private String content;

    @DbField(name = "update_time")
    private long updateTime;

    @DbField(name = "count")
    private int count;

    /**
     * A null argument returns 1. For example, this record with count 2 against another with count
     * 5 gives 1, which puts this record after the other in an ascending sort, so sorting yields
     * descending counts. Equal count and equal time return 0.
     */
    @Override
    public int compareTo(Object another) {
        EmailRecord emailRecordB = (EmailRecord) another;
        int result = 0;
        if (emailRecordB == null || emailRecordB.count > count) {
            result = 1;
        } else if (emailRecordB.count < count) {
            result = -1;
        } else if (emailRecordB.updateTime > updateTime) {
            result = 1;
        } else if (emailRecordB.updateTime < updateTime) {
            result = -1;
        }
        return result;
    }

    /**
     * Starts the count at one rather than zero.
     */
    public final void resetCount() {
        count = 1;
    }

    public final void incrementCount() {
        count++;
    }

    public final int getCount() {
        return count;
    }

    public final void setUpdateTime(long value) {
        updateTime = value;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String str) {
        content = str;
    }

    /**
     * Two records with the same content are equal whatever their count and time; the argument's
     * content must be non-null.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof EmailRecord) ) {
            return false;
        } else {
            EmailRecord emailRecordB = (EmailRecord) object;
            return emailRecordB.content.equals(content);
        }
    }

    /**
     * Content must be non-null, since it is hashed directly.
     */
    @Override
    public int hashCode() {
        return content.hashCode();
    }
}

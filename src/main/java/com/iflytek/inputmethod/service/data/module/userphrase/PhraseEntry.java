/*
 * Persists one phrase row of the grouped table. Its parent holds the owning group's innerIndex,
 * and sortIndex orders it within that group.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

import java.io.Serializable;

/**
 * 快捷用语：分组数据库版本的条目
 */
@DbTable(name = "new_userphrase_table")
public class PhraseEntry extends BaseEntity implements Serializable
{
    private static final long serialVersionUID = -3186193867297385023L;

    @DbField(name = "parent")
    protected int parent;
    @DbField(name = "sort_index")
    protected int sortIndex;
    @DbField(name = "data_content")
    protected String content;

    @DbField(name = "update_time")
    protected long updateTime;

    /**
     * Carries no DbField annotation. In the code shown, callers set 1 on new entries and 2 on
     * changed ones.
     */
    private int flag;

    public PhraseEntry()
    {
        updateTime = System.currentTimeMillis();
    }

    /**
     * Stores the current time negated, so updateTime drops below zero, unlike the positive
     * creation time the constructor sets.
     */
    public final void markDeleted()
    {
        updateTime = (-System.currentTimeMillis());
    }

    public final int getFlag()
    {
        return flag;
    }

    public final void setFlag(int flag)
    {
        this.flag = flag;
    }

    public final int getParent()
    {
        return parent;
    }

    public final void setParent(int parent)
    {
        this.parent = parent;
    }

    public final int getSortIndex()
    {
        return sortIndex;
    }

    public final void setSortIndex(int sortIndex)
    {
        this.sortIndex = sortIndex;
    }

    public final String getContent()
    {
        return content;
    }

    public final void setContent(String content)
    {
        this.content = content;
    }
}

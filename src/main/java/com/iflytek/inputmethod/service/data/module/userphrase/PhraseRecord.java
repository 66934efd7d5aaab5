/*
 * Maps one row of the ungrouped phrase table, holding only content and an update time that the
 * constructor sets to the creation time; content has a getter but no setter.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

import java.io.Serializable;

/**
 * 快捷用语：旧版本数据库的条目（无分组）
 */
@DbTable(name = "userphrase_table")
public class PhraseRecord extends BaseEntity implements Serializable
{
    private static final long serialVersionUID = -8087064586870208284L;

    @DbField(name = "data_content")
    protected String content;
    
    @DbField(name = "update_time")
    protected long updateTime;

    public PhraseRecord()
    {
        updateTime = System.currentTimeMillis();
    }

    public final String getContent()
    {
        return content;
    }

}

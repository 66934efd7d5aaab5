/*
 * Reads GreetingsEntity rows that match one content type, one page at a time.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;

import java.util.List;

public class ContentTypeRecordCache extends Dao<GreetingsEntity> {
    /**
     * The offset skips that many matching rows and the limit caps the page size; for example,
     * offset 20 with limit 10 returns the third page of ten rows.
     */
    public final List<GreetingsEntity> queryByContentType(String contentType, int offset, int limit) {
        return queryList(
            GreetingsEntity.class,
            new QueryParamsBuilder().setWhereArgs("contenttype = ?", contentType).setOffset(offset).setLimit(limit).build());
    }
}

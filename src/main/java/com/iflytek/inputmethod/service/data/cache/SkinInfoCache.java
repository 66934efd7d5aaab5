/*
 * Stores skin-change entries keyed by skin id: it can list all rows, save a new entry, and rewrite
 * or delete an existing entry by its skin id.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParams;
import com.iflytek.inputmethod.service.data.module.skin.SkinChangeEntry;

import java.util.List;

public class SkinInfoCache extends Dao<SkinChangeEntry> {
    public final List<SkinChangeEntry> getAll() {
        return queryList((SkinChangeEntry.class), (QueryParams) null);
    }

    public final void setTaskExecutor(SkinChangeEntry skinchangeentry) {
        // Saves the entry as a new row without checking for one with the same skin id.
        save((BaseEntity) skinchangeentry);
    }

    public final void update(SkinChangeEntry skinchangeentry) {
        // Rewrites the rows whose skin_id matches this entry's skin id.
        update(skinchangeentry, "skin_id = ?", skinchangeentry.getSkinId());
    }

    public final void remove(SkinChangeEntry skinchangeentry) {
        delete(SkinChangeEntry.class, "skin_id = ?", skinchangeentry.getSkinId());
    }
}

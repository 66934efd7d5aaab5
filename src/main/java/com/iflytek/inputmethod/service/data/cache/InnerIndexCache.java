/*
 * Stores PhraseGroup rows matched by inner_index. saveAll looks up each group by its inner_index
 * and updates the stored row when one exists, otherwise it saves the group. This way a group whose
 * index is already stored is updated rather than saved again. getAll returns rows ordered by
 * update_time ascending, removeItem removes the row for one group's index, and deleteAll removes
 * them all.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParams;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InnerIndexCache extends Dao<PhraseGroup> {
    public final void saveAll(ArrayList<PhraseGroup> groups) {
        Iterator iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            PhraseGroup group = (PhraseGroup) iterator.next();
            int innerIndex = group.innerIndex;
            QueryParams _params = new QueryParamsBuilder().setWhereArgs(
                    "inner_index = ?", String.valueOf(innerIndex)).build();
            // Each group costs one query before its write, so a batch of n groups makes n lookups.
            PhraseGroup dbPhraseGroup = queryOne(PhraseGroup.class, _params);
            if (dbPhraseGroup != null)
                update(group, "inner_index = ?", String.valueOf(group.innerIndex));
            else
                save(group);
        }
    }

    public final List<PhraseGroup> getAll() {
        QueryParams params = new QueryParamsBuilder().setSelection(
                "update_time Asc").build();
        return queryList(PhraseGroup.class, params);
    }

    public final void removeItem(PhraseGroup group) {
        delete(PhraseGroup.class, "inner_index = ?", String.valueOf(group.innerIndex));
    }

    public final void deleteAll() {
        delete(PhraseGroup.class, (String[]) null);
    }

    @Override
    public final void createTable() {
        super.createTable();
    }
}

/*
 * Stores PhraseEntry rows keyed by id. It offers an insert-or-update by id, bulk saving, a listing
 * with the oldest update first, and deletion by id, by parent or of every row.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.Dao;
import com.iflytek.db.core.QueryParamsBuilder;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TimedEntityCache extends Dao<PhraseEntry> {
    public final void newTask(PhraseEntry phraseentry) {
        // A plain insert with no existence check, unlike save below.
        save((BaseEntity) phraseentry);
    }

    public final void save(PhraseEntry phraseentry) {
        Class<PhraseEntry> aClass = PhraseEntry.class;
        long id = phraseentry.getId();
        // Looks for a row with the same id, then updates it or inserts a new one, so repeated
        // saves of one entry rewrite a single row.
        PhraseEntry existing = queryOne(
            (aClass),
            new QueryParamsBuilder().setWhereArgs("id = ?", String.valueOf(id)).build());

        if (existing == null)
            save((BaseEntity) phraseentry);
        else
            update(phraseentry, "id = ?", String.valueOf(phraseentry.getId()));
    }

    public final void addAll(ArrayList<PhraseEntry> arraylist) {
        // Saves every item as given, with no id check.
        saveAll((Collection) arraylist);
    }

    public final List<PhraseEntry> getAll() {
        // Sorted by update_time ascending, so the oldest entries come first.
        return queryList(
            PhraseEntry.class,
            new QueryParamsBuilder().setSelection("update_time Asc").build());
    }

    public final void remove(PhraseEntry phraseentry) {
        delete(PhraseEntry.class, "id = ?", String.valueOf(phraseentry.getId()));
    }

    public final void clear() {
        delete(PhraseEntry.class, (String[]) null);
    }

    @Override
    public final void createTable() {
        super.createTable();
    }

    /**
     * Deletes every entry whose parent equals parentId.
     */
    public final void removeByParent(int parentId) {
        delete(PhraseEntry.class, "parent = ?", String.valueOf(parentId));
    }
}

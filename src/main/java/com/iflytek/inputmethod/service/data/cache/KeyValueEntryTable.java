/*
 * Ties the generic cache base to EmoticonEntry: it reports that class as the entry type and builds
 * new entries from a name and a type.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.inputmethod.service.data.module.emoticon.EmoticonEntry;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

public class KeyValueEntryTable extends DataCacheBase<EmoticonEntry> {
    @Override
    public final Class<EmoticonEntry> getEntryClass() {
        return EmoticonEntry.class;
    }

    @Override
    public final EmoticonEntry createEntry(String name, int type) {
        return new EmoticonEntry(name, type);
    }
}

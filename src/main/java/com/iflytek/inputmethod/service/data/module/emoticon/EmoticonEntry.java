/*
 * Emoticon symbol data holding content and last-sent time, stored in a table annotated with
 * maximum size 80 and initial size 20.
 */
package com.iflytek.inputmethod.service.data.module.emoticon;

import com.iflytek.db.annotation.DbTable;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

@DbTable(name = "emoticon_table", maxSize = 80, initialSize = 20)
public class EmoticonEntry extends SymbolData {
    public EmoticonEntry() {
    }

    public EmoticonEntry(String content, int lastSentTime) {
        super(content, lastSentTime);
    }
}

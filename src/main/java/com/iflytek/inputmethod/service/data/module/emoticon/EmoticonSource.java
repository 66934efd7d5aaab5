/*
 * Supplies emoticon groups as a list of symbol groups.
 */
package com.iflytek.inputmethod.service.data.module.emoticon;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;

import java.util.ArrayList;

public interface EmoticonSource {
    ArrayList<SymbolGroup> getEmoticons();
}

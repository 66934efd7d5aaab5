/*
 * Reads emoticon groups from symbol/emoticon.ini. The Emoticon section parses into a list whose
 * entries each name another section. Each named, non-empty section is then parsed into a
 * SymbolGroup and collected in order. getValue returns the provider itself.
 */
package com.iflytek.inputmethod.service.data.module.emoticon;

import android.content.Context;

import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolConfigParser;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.service.data.parse.IniConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EmoticonProvider implements ValueHolder, EmoticonSource {
    private Context context;

    @Override
    public final Object getValue() {
        return this;
    }

    public EmoticonProvider(Context context) {
        this.context = context;
    }

    @Override
    public final ArrayList<SymbolGroup> getEmoticons() {
        IniConfig iniConfig = new IniConfig(this.context, "symbol/emoticon.ini", true);
        ArrayList<SymbolGroup> emoticons = null;

        // A fallback config, or one with no sections or no Emoticon section, yields null rather
        // than an empty list.
        if (!iniConfig.isFallback() && iniConfig.sections != null && !iniConfig.sections.isEmpty()) {
            HashMap<String, HashMap<String, String>> values = iniConfig.sections;
            HashMap<String, String> section = values.get("Emoticon");
            if (section != null && (!section.isEmpty())) {
                SymbolConfigParser parser = new SymbolConfigParser();
                SymbolGroup symbols = (SymbolGroup) parser.parseResult(section, null);

                if (symbols == null) {
                    return emoticons;
                }

                List<SymbolData> symbolStrings = symbols.getSymbols();
                // An index naming no existing sections yields an empty list, not null.
                if (symbolStrings != null && (!symbolStrings.isEmpty())) {
                    emoticons = new ArrayList<SymbolGroup>();

                    // each entry names the section that holds its emoticon group
                    for (SymbolData symbol : symbolStrings) {
                        section = values.get(symbol.toSymbolString());
                        if (section != null && (!section.isEmpty())) {
                            emoticons.add((SymbolGroup) parser.parseResult(section, null));
                        }
                    }
                }
            }
        }

        return emoticons;
    }

    @Override
    public final void release2() {
    }
}

/*
 * Routes a theme entry set to the ThemeElementParser chosen by its "Type" value and returns the
 * BaseElement that parser builds. parseElement folds the many type codes onto a smaller set of
 * parser keys, and createParser makes the parser for a key. A SparseArray keeps one parser per key
 * so it is reused across calls. This class's own begin, addEntry, process and finish hooks do
 * nothing; the work runs through parseResult, which delegates to parseElement.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import android.util.SparseArray;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

import java.util.HashMap;

/* loaded from: classes.dex */
public class ParserDispatcher extends AbstractParsedTask {
    /**
     * Keyed by parser key rather than raw type, so all types that map to one key share one parser
     * instance. A reused parser's element is replaced only when its begin() creates a new one.
     */
    private SparseArray<ThemeElementParser> parsers = new SparseArray<>();

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public final Object parseResult(HashMap attr, HashMap cache) {
        return parseElement(attr, cache);
    }

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    protected final void process(HashMap attr) {
    }

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    protected final boolean addEntry(String key, String value) {
        return true;
    }

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    protected final Object finish() {
        return null;
    }

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public final void begin() {
    }

    /**
     * Returns null for any key without a case, such as 14; parseElement then returns null for that
     * entry set.
     */
    protected ThemeElementParser createParser(int type) {
        ThemeElementParser parser = null;
        switch (type) {
            case 0:
                parser = new StateColorSetParser();
                break;
            case 1:
                parser = new StateImageParser();
                break;
            case 6:
                parser = new StyleParser();
                break;
            case 7:
                parser = new TextParser();
                break;
            case 8:
                parser = new ImageParser();
                break;
            case 9:
                parser = new AnimParser();
                break;
            case 13:
                parser = new ThemeTextParser();
                break;
            case 17:
                parser = new NormalColorParser();
                break;
            case 19:
                parser = new StateColorParser();
                break;
            default:
                break;
        }
        return parser;
    }

    public final BaseElement parseElement(HashMap<String, String> attr, HashMap<String, String> cache) {
        int type = 0;
        // A missing Type means 0. A non-numeric Type makes Integer.valueOf throw
        // NumberFormatException.
        String typeStr = attr.get("Type");
        if (typeStr != null) {
            type = Integer.valueOf(typeStr).intValue();
        }
        // Types without a case keep their own value as the key, so 6, 7 and 13 reach StyleParser,
        // TextParser and ThemeTextParser. For example, Type 10 maps to key 9 (AnimParser), 21 maps
        // to 19 (StateColorParser), 16 maps to 8 (ImageParser), and 4, 18 and 20 map to 1
        // (StateImageParser).
        int parserKey = type;
        switch (type) {
            case 0:
                parserKey = 0;
                break;
            case 1:
            case 4:
                parserKey = 1;
                break;
            case 2:
                parserKey = 0;
                break;
            case 3:
                parserKey = 0;
                break;
            case 5:
                parserKey = 0;
                break;
            case 8:
                parserKey = 8;
                break;
            case 9:
                parserKey = 9;
                break;
            case 10:
                parserKey = 9;
                break;
            case 11:
                parserKey = 17;
                break;
            case 12:
                parserKey = 19;
                break;
            case 16:
                parserKey = 8;
                break;
            case 17:
                parserKey = 17;
                break;
            case 18:
                parserKey = 1;
                break;
            case 19:
                parserKey = 19;
                break;
            case 20:
                parserKey = 1;
                break;
            case 21:
                parserKey = 19;
                break;
        }
        ThemeElementParser parser = this.parsers.get(parserKey);
        if (parser == null) {
            parser = createParser(parserKey);
            // A null result is stored as well, so the next lookup finds nothing and createParser
            // runs again.
            this.parsers.put(parserKey, parser);
        }
        if (parser != null) {
            // This dispatcher's config is handed over on every call, so a cached parser works with
            // whatever config is set at call time.
            parser.setValueFactory(this.config);
            return (BaseElement) parser.parseResult(attr, cache);
        }
        return null;
    }
}

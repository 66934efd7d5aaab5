/*
 * Picks a DrawableElement parser by the entry set's "Type" (0 to 3, or 5) and returns the element
 * that parser builds, or null for any other type. Parsers are created on first use and cached per
 * type in a SparseArray. This class's own lifecycle hooks are empty because parseResult does all
 * the work.
 */
package com.iflytek.inputmethod.service.data.parse.element;

import android.util.SparseArray;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;

import java.util.HashMap;

/* loaded from: classes.dex */
public final class ParserFactory extends AbstractParsedTask {
    private SparseArray<ElementParser> parsers = new SparseArray<>();

    @Override // com.iflytek.common.cache.task.AbstractParsedTask
    public final Object parseResult(HashMap attr, HashMap cache) {
        DrawableElement element = null;
        String typeStr = (String) attr.get("Type");
        int type = 0;
        if (typeStr != null) {
            // A missing Type means 0, which selects PaddingScaleParser. Non-numeric text throws
            // NumberFormatException.
            type = Integer.valueOf(typeStr);
        }
        ElementParser parser = this.parsers.get(type);
        if (parser == null) {
            switch (type) {
                case 0:
                    parser = new PaddingScaleParser();
                    break;
                case 1:
                    parser = new LayoutParser();
                    break;
                case 2:
                    parser = new TileModeParser();
                    break;
                case 3:
                    parser = new ScaleModeParser();
                    break;
                case 5:
                    parser = new RectParser();
                    break;
                default:
                    parser = null;
                    break;
            }
            // A null parser for an unknown type such as 4 is cached too, so that type goes through
            // the switch again on every call and keeps yielding null.
            this.parsers.put(type, parser);
        }
        if (parser != null) {
            // Config is passed on before each parse so that a reused parser sees this factory's
            // config as it is at call time.
            parser.setValueFactory(this.config);
            element = (DrawableElement) parser.parseResult(attr, cache);
        }
        return element;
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
}

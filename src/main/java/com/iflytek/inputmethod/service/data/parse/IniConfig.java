/*
 * Parses INI-style text into a map from section name to key/value map. StreamLoader calls parse
 * from its constructor, and parse reads lines through parseLines, then closes the readers and the
 * stream. getSection answers lookups only after parsing has finished, and clear drops the data.
 */
package com.iflytek.inputmethod.service.data.parse;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public final class IniConfig extends StreamLoader {
    /**
     * Has no initializer because parse fills it during the superclass constructor; a field
     * initializer here would run afterwards and replace the parsed map.
     */
    public HashMap<String, HashMap<String, String>> sections;
    
    public IniConfig(Context context, String resource, boolean asset) {
        super(context, resource, asset);
    }

    public IniConfig(InputStream stream) {
        super(stream);
    }

    @Override
    protected void parse(InputStream stream) {
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        // parsing is cleared only at the end of parseLines, so after a null stream or a read error
        // it stays true and getSection returns null.
        parsing = true;
        fallback = false;

        if (stream != null) {
            sections = new HashMap<String, HashMap<String,String>>();

            try {
                reader = new InputStreamReader(stream, encoding);
                bufReader = new BufferedReader(reader, 8192);

                parseLines(bufReader);
            } catch (IOException e) {
                // A read error sets fallback, which the context-based StreamLoader constructor
                // uses to reopen the resource and parse once more.
                fallback = true;
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    public final boolean isFallback() {
    	return fallback;
    }
    
    private void parseLines(BufferedReader reader) throws IOException {
        String output;
        HashMap<String, String> cur = null;
        boolean first = true;

        while ((output = reader.readLine()) != null) {
            String trimmed = output.trim();

            if (first) {
                // A byte order mark decodes to U+FEFF on the first line and would otherwise hide a
                // leading '#' or '['.
                trimmed = (trimmed.startsWith("\uFEFF")) ? trimmed.substring(1) : trimmed;
                first = false;
            }

            if (!trimmed.startsWith("#")) {
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    String section = trimmed.substring(1, trimmed.length() - 1);
                    // An empty header "[]" starts no section, so following keys still go into the
                    // previous one; a repeated name replaces the earlier map.
                    if (section.length() > 0) {
                        cur = new HashMap<String, String>();
                        sections.put(section, cur);
                    }
                } else if (trimmed.contains("=")) {
                    // Splitting at the first '=' lets values contain '=', so "path = a=b" gives
                    // key "path" and value "a=b". Keys before any header are dropped, and a
                    // repeated key keeps its last value.
                    int split = trimmed.indexOf("=");
                    String key = trimmed.substring(0, split).trim();
                    String value = trimmed.substring(split + 1).trim();
                    
                    if (key.length() > 0 && cur != null)
                        cur.put(key, value);
                }
            }
        }

        parsing = false;
    }
    
    public final void clear() {
        if (sections != null) {
            sections.clear();
            sections = null;
        }
    }
    
    public final HashMap<String, String> getSection(String section) {
        if (parsing || sections == null || 
            section == null)
            return null;
        
        return sections.get(section);
    }
}

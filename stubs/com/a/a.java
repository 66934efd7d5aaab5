// Stand-in for an obfuscated third-party CSV reader (com.a.a) that can't be had, written from its
// caller PhraseImporter: c() reads the header record, a() gives that record's raw text, b() reads the
// next record, a(int) gives one of its columns, d() closes.
package com.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class a {
    private final BufferedReader reader;
    private List<String> values = new ArrayList<String>();
    private String raw;
    private String header;

    public a(InputStream in, Charset charset) {
        reader = new BufferedReader(new InputStreamReader(in, charset));
    }

    /** Reads the header record. */
    public boolean c() throws IOException {
        boolean read = b();
        header = read ? raw : null;
        return read;
    }

    /** Raw text of the header record. */
    public String a() {
        return header;
    }

    /** Reads the next record; false at the end of the input. */
    public boolean b() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            return false;
        }
        StringBuilder text = new StringBuilder(line);
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; ; i++) {
            if (i == text.length()) {
                String next = quoted ? reader.readLine() : null;
                if (next == null) {
                    break;
                }
                text.append('\n').append(next);
            }
            char ch = text.charAt(i);
            if (quoted) {
                if (ch != '"') {
                    field.append(ch);
                } else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    quoted = false;
                }
            } else if (ch == '"') {
                quoted = true;
            } else if (ch == ',') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(ch);
            }
        }
        fields.add(field.toString());
        values = fields;
        raw = text.toString();
        return true;
    }

    /** Column of the current record, "" when the record has fewer columns. */
    public String a(int column) {
        return column >= 0 && column < values.size() ? values.get(column) : "";
    }

    public void d() {
        try {
            reader.close();
        } catch (IOException ignore) {
        }
    }
}

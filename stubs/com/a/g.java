// Stand-in for an obfuscated third-party CSV writer (com.a.g) that can't be had, written from its
// caller AppendPhraseImporter: a(String[]) writes one record, a() closes the file.
package com.a;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public class g {
    private final Writer writer;

    public g(String path, Charset charset) throws IOException {
        writer = new OutputStreamWriter(new FileOutputStream(path), charset);
    }

    public void a(String[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                writer.write(',');
            }
            String value = values[i] == null ? "" : values[i];
            if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) {
                value = '"' + value.replace("\"", "\"\"") + '"';
            }
            writer.write(value);
        }
        writer.write("\r\n");
    }

    public void a() {
        try {
            writer.close();
        } catch (IOException ignore) {
        }
    }
}

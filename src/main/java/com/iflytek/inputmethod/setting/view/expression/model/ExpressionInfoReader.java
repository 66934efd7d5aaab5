/*
 * Loads expression names from an info.xml in a configured directory. Every <url> element's text
 * names a subfolder, and a name is kept only if that subfolder holds a bq.gif file. setDirectory
 * must be called before loadNames, and it returns the reader so the two calls can be chained.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public final class ExpressionInfoReader {

    private String directory;

    public final ExpressionInfoReader setDirectory(final String directory) {
        this.directory = directory;
        return this;
    }

    public final ExpressionNameList loadNames() {
        ExpressionNameList expression = new ExpressionNameList();

        expression.names = parseNames();

        return expression;
    }

    /**
     * A TreeMap collects the candidates, so duplicate urls collapse into one and the result comes
     * out sorted by name. Any exception, such as a missing or malformed info.xml, is swallowed.
     * Names gathered before the failure are still checked.
     */
    private List<String> parseNames() {
        List<String> ret = new ArrayList<String>();

        final XmlPullParser parser = Xml.newPullParser();
        final Map<String, File> avl = new TreeMap<String, File>();

        String url;

        FileInputStream infile = null;
        try {
            try {
                infile = new FileInputStream(new File(this.directory, "info.xml"));
                parser.setInput(infile, "UTF-8");
                int eventType = parser.getEventType();
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            final String tag = parser.getName();
                            if (tag.equals("url")) {
                                // Steps to the element's text, assuming it directly follows the
                                // start tag. For example, <url>smile</url> checks
                                // directory/smile/bq.gif.
                                parser.next();
                                url = parser.getText();
                                final StringBuilder builder = new StringBuilder(this.directory);
                                builder.append(File.separator).append(url).append(File.separator)
                                        .append("bq.gif");
                                avl.put(url, new File(builder.toString()));
                            }
                            break;
                    }
                }
            } finally {
                if (infile != null) {
                    infile.close();
                    infile = null;
                }
            }
        } catch (final Exception exception) {

        }
        // keep only the entries whose animation file exists
        for (final Map.Entry<String, File> entry : avl.entrySet()) {
            if (entry.getValue().exists()) {
                ret.add(entry.getKey());
            }
        }
        return ret;
    }

}

package com.iflytek.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Client configuration XML of the music search service; only the encryption key is read. */
public final class WoConfig {
    private String key;

    public static WoConfig parse(String xml) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        WoConfig config = new WoConfig();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "encryptionkey".equals(parser.getName())) {
                config.key = parser.nextText();
            }
        }
        return config;
    }

    public String getKey() {
        return key;
    }
}

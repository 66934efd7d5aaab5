/*
 * Converts between XML and maps. parseXmlMap and writeXmlMap use an Android pull parser or
 * serializer and leave the element-to-map mapping to XmlMapCodec. parseXmlString builds a node
 * tree with XmlTreeParser and flattens it into single-level string keys through flattenXmlMap.
 * Parsing and encoding errors are caught and reported as null or false.
 */
package com.iflytek.common.util.basic;

import android.util.Xml;

import com.iflytek.common.util.basic.xml.XmlMapCodec;
import com.iflytek.common.util.basic.xml.XmlNode;
import com.iflytek.common.util.basic.xml.XmlTreeParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class XmlUtils
{

    /**
     * The input encoding is left to the parser (null), and the stream is closed whether or not
     * parsing succeeds; any exception gives null.
     */
    public static HashMap parseXmlMap(InputStream inputstream)
    {
        HashMap hashmap;
        try
        {
            XmlPullParser xmlpullparser = Xml.newPullParser();
            xmlpullparser.setInput(inputstream, null);
            hashmap = (HashMap)XmlMapCodec.decode(xmlpullparser, new String[1]);
        }
        catch(XmlPullParserException xmlpullparserexception)
        {
            return null;
        }
        catch(Exception exception)
        {
            return null;
        }
        finally
        {
            try
            {
                inputstream.close();
            }
            catch(IOException ioexception) { }
        }
        return hashmap;
    }

    /**
     * An empty map returns false before a serializer is made and leaves the stream open; otherwise
     * the stream is closed afterwards and any exception gives false.
     */
    public static boolean writeXmlMap(Map map, OutputStream outputstream)
    {
        boolean written = false;
        if(map.size() != 0)
        {
            try
            {
                XmlSerializer xmlserializer = Xml.newSerializer();
                xmlserializer.setOutput(outputstream, "utf-8");
                // Writes a UTF-8 declaration with standalone set to true; indentation is turned on
                // before any element is written.
                xmlserializer.startDocument(null, Boolean.valueOf(true));
                xmlserializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                XmlMapCodec.encode(map, null, xmlserializer);
                xmlserializer.endDocument();
            }
            catch(Exception exception)
            {
                // written is still false here; the finally block closes the stream before this
                // returns.
                return written;
            }
            finally
            {
                try
                {
                    outputstream.close();
                }
                catch(IOException ioexception) { }
            }
            written = true;
        }
        return written;
    }

    /**
     * Null or empty text gives null, as does any parse failure. Keys start from the root's
     * children, so the root element's own name never appears in a key.
     */
    public static HashMap<String, String> parseXmlString(String xml)
    {
        HashMap<String, String> hashmap = null;
        if(xml != null && xml.length() != 0)
        {
            hashmap = new HashMap<String, String>();
            try
            {
                flattenXmlMap("", hashmap, XmlTreeParser.parse(xml).getRoot().getChildren());
            }
            catch(Exception exception)
            {
                return null;
            }
        }
        return hashmap;
    }

    /**
     * Child names are appended to prefix. Elements with children always get their occurrence
     * index, and leaves get one only when repeated. For example,
     * <r><a><b>1</b></a><c>x</c><c>y</c></r> gives a0b=1, c0=x, c1=y. Identical keys overwrite,
     * and the last one wins.
     */
    private static void flattenXmlMap(String prefix, HashMap<String, String> hashmap, LinkedHashMap<String, List<XmlNode>> linkedhashmap)
    {
        for(Map.Entry entry : linkedhashmap.entrySet())
        {
            // i is the node's position among the nodes listed under this key, and it becomes the
            // index suffix.
            List list = (List)entry.getValue();
            int j = list.size();
            for(int i = 0; i < j; i++)
            {
                LinkedHashMap children = ((XmlNode)list.get(i)).getChildren();
                if(children != null && children.size() != 0)
                {
                    String key = (new StringBuilder()).append(prefix).append((String)entry.getKey()).toString();
                    flattenXmlMap((new StringBuilder()).append(key).append(i).toString(), hashmap, children);
                } else
                if(1 == list.size())
                    hashmap.put((new StringBuilder()).append(prefix).append((String)entry.getKey()).toString(), ((XmlNode)list.get(i)).getText());
                else
                    hashmap.put((new StringBuilder()).append(prefix).append((String)entry.getKey()).append(i).toString(), ((XmlNode)list.get(i)).getText());
            }
        }

    }
}

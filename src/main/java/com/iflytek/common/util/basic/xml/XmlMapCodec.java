package com.iflytek.common.util.basic.xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes values in the shared-preferences XML form: map, string, int, long, float,
 * double, boolean, null, set and list elements, each named by a "name" attribute.
 */
public final class XmlMapCodec
{
  /** Reads the value at the next start tag; nameOut[0] gets its "name" attribute. */
  public static Object decode(XmlPullParser parser, String[] nameOut) throws XmlPullParserException, IOException
  {
    int event = parser.getEventType();
    while (event != XmlPullParser.START_TAG)
    {
      if (event == XmlPullParser.END_DOCUMENT)
        throw new XmlPullParserException("Unexpected end of document");
      event = parser.next();
    }
    return readValue(parser, nameOut);
  }

  private static Object readValue(XmlPullParser parser, String[] nameOut) throws XmlPullParserException, IOException
  {
    String tag = parser.getName();
    nameOut[0] = parser.getAttributeValue(null, "name");
    if ("map".equals(tag) || "set".equals(tag) || "list".equals(tag))
    {
      Map<String, Object> map = "map".equals(tag) ? new HashMap<String, Object>() : null;
      Collection<Object> items = "set".equals(tag) ? new HashSet<Object>() : new ArrayList<Object>();
      String[] childName = new String[1];
      for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next())
      {
        if (event == XmlPullParser.END_DOCUMENT)
          throw new XmlPullParserException("Unexpected end of document in <" + tag + ">");
        if (event != XmlPullParser.START_TAG)
          continue;
        Object child = readValue(parser, childName);
        if (map != null)
          map.put(childName[0], child);
        else
          items.add(child);
      }
      return map != null ? map : items;
    }
    String attr = parser.getAttributeValue(null, "value");
    Object value;
    if ("null".equals(tag))
      value = null;
    else if ("string".equals(tag))
      value = "";
    else if ("int".equals(tag))
      value = Integer.valueOf(Integer.parseInt(attr));
    else if ("long".equals(tag))
      value = Long.valueOf(attr);
    else if ("float".equals(tag))
      value = Float.valueOf(attr);
    else if ("double".equals(tag))
      value = Double.valueOf(attr);
    else if ("boolean".equals(tag))
      value = Boolean.valueOf(attr);
    else
      throw new XmlPullParserException("Unknown tag: " + tag);
    StringBuilder text = new StringBuilder();
    for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next())
    {
      if (event == XmlPullParser.END_DOCUMENT)
        throw new XmlPullParserException("Unexpected end of document in <" + tag + ">");
      if (event == XmlPullParser.TEXT)
        text.append(parser.getText());
    }
    return "string".equals(tag) ? text.toString() : value;
  }

  /** Writes map as a map element named name (no name attribute when null). */
  public static void encode(Map map, String name, XmlSerializer out) throws IOException
  {
    writeValue(map, name, out);
  }

  private static void writeValue(Object value, String name, XmlSerializer out) throws IOException
  {
    String tag;
    if (value == null)
      tag = "null";
    else if (value instanceof String)
      tag = "string";
    else if (value instanceof Integer)
      tag = "int";
    else if (value instanceof Long)
      tag = "long";
    else if (value instanceof Float)
      tag = "float";
    else if (value instanceof Double)
      tag = "double";
    else if (value instanceof Boolean)
      tag = "boolean";
    else if (value instanceof Map)
      tag = "map";
    else if (value instanceof Set)
      tag = "set";
    else if (value instanceof List)
      tag = "list";
    else
      throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    out.startTag(null, tag);
    if (name != null)
      out.attribute(null, "name", name);
    if (value instanceof String)
      out.text((String) value);
    else if (value instanceof Map)
      for (Object entry : ((Map) value).entrySet())
        writeValue(((Map.Entry) entry).getValue(), (String) ((Map.Entry) entry).getKey(), out);
    else if (value instanceof Collection)
      for (Object item : (Collection) value)
        writeValue(item, null, out);
    else if (value != null)
      out.attribute(null, "value", value.toString());
    out.endTag(null, tag);
  }
}

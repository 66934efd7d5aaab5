package com.iflytek.common.util.basic.xml;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayDeque;

import org.xmlpull.v1.XmlPullParser;

/** Reads an XML string into a tree of XmlNode. */
public final class XmlTreeParser
{
  private XmlNode root;

  public static XmlTreeParser parse(String xml) throws Exception
  {
    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(new StringReader(xml));
    XmlTreeParser tree = new XmlTreeParser();
    ArrayDeque<XmlNode> open = new ArrayDeque<XmlNode>();
    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
    {
      if (event == XmlPullParser.START_TAG)
      {
        XmlNode node = new XmlNode(parser.getName());
        if (open.isEmpty())
          tree.root = node;
        else
          open.peek().addChild(node);
        open.push(node);
      }
      else if (event == XmlPullParser.END_TAG)
        open.pop();
      else if (event == XmlPullParser.TEXT && !open.isEmpty())
        open.peek().appendText(parser.getText());
    }
    return tree;
  }

  public XmlNode getRoot()
  {
    return root;
  }
}

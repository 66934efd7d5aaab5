package com.iflytek.common.util.basic.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** One element of a parsed XML tree: its text and its child elements grouped by name in document order. */
public final class XmlNode
{
  private final String name;
  private String value;
  private final LinkedHashMap<String, List<XmlNode>> children = new LinkedHashMap<String, List<XmlNode>>();

  public XmlNode(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public String getText()
  {
    return value;
  }

  void appendText(String text)
  {
    value = value == null ? text : value + text;
  }

  void addChild(XmlNode child)
  {
    List<XmlNode> list = children.get(child.name);
    if (list == null)
    {
      list = new ArrayList<XmlNode>();
      children.put(child.name, list);
    }
    list.add(child);
  }

  public LinkedHashMap<String, List<XmlNode>> getChildren()
  {
    return children;
  }
}

/*
 * Supplies an object looked up by a numeric gid and a section name.
 */
package com.iflytek.common.config.callback;

public abstract interface ValueFactory
{
  public abstract Object getObject(int gid, String sectionName);
}

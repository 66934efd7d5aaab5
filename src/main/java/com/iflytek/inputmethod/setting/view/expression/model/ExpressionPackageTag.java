/*
 * Data holder for one tag of an expression package; ExpressionInfo.getDisplayName reads it when
 * writing a TAG section.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

public final class ExpressionPackageTag {
  private String name;
  private String dir;
  private String support;
  /**
   * Stays -1 until it is set, and getDisplayName then writes "-1" for it.
   */
  private int supportVersionMin = -1;

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getDir() {
    return dir;
  }

  public final void setDir(String dir) {
    this.dir = dir;
  }

  public final String getSupport() {
    return support;
  }

  public final void setSupport(String support) {
    this.support = support;
  }

  public final int getSupportVersionMin() {
    return supportVersionMin;
  }

  public final void setSupportVersionMin(int minVer) {
    supportVersionMin = minVer;
  }
}

/*
 * Data holder for an imported expression package: a selection flag, name, path, count and its item
 * list.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import java.util.List;

/**
 * Imported expression package
 */
public final class ExpressionSet {
  private boolean selected;
  private String name;
  /**
   * Stored apart from items, so it need not match the size of the list.
   */
  private int count;
  private String path;
  private List<ExpressionItem> items;

  public final boolean isSelected() {
    return selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final int getCount() {
    return count;
  }

  public final void setCount(int count) {
    this.count = count;
  }

  public final String getPath() {
    return path;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final List<ExpressionItem> getItems() {
    return items;
  }

  /**
   * Keeps the caller's list itself, so later changes to that list show here.
   */
  public final void setItems(List<ExpressionItem> items) {
    this.items = items;
  }
}

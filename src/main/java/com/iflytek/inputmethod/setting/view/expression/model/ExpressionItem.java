/*
 * Data holder for one expression inside an ExpressionSet; it is filled through setters, and of its
 * fields only checksum, name and path can be read back.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import java.util.List;

/**
 * An imported expression in a set
 */
public final class ExpressionItem {
  private String checksum;
  private List<String> keywords;
  private String path;
  private int index;
  private String name;
  private String downloadUrl;
  private String localPath;

  /**
   * Set once in the constructor, tying the item to the set it came from.
   */
  final ExpressionSet owner;

    public ExpressionItem(ExpressionSet owner) {
        this.owner = owner;
    }

    public final String getChecksum() {
    return checksum;
  }

  public final void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  public final void setKeywords(List<String> keywords) {
    this.keywords = keywords;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getPath() {
    return path;
  }

  public final void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }
}

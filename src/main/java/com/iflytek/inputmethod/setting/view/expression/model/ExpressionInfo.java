package com.iflytek.inputmethod.setting.view.expression.model;

import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.setting.view.convert.InfoWritable;

import java.util.ArrayList;

/**
 * Expression package information
 */
public final class ExpressionInfo implements InfoWritable {
  /**
   * Fields are written out by getDisplayName; the INFO keys follow the order of the appends there.
   */
  private String platform;
  private float version;
  private String name;
  private String author;
  private String preview;
  private String id;
  private String base;
  private String supportVersionMin;
  private String description;

  /**
   * Tags are kept in insertion order, and getDisplayName writes their sections in that same order.
   */
  private ArrayList<ExpressionPackageTag> tags = new ArrayList<ExpressionPackageTag>();

  public final void addTag(ExpressionPackageTag tag) {
    tags.add(tag);
  }

  public final String getBase() {
    return base;
  }

  public final void setBase(String base) {
    this.base = base;
  }

  /**
   * Expression tags
   */
  public final ArrayList<ExpressionPackageTag> getTags() {
    // Returns the live list, not a copy, so changes made by the caller show up in getDisplayName
    // output.
    return tags;
  }

  /**
   * Set Expression platform the expression package belongs to
   */
  public final void setPlatform(String p) {
    platform = p;
  }

  /**
   * Set version
   */
  public final void setVersion(float version) {
    this.version = version;
  }

  /**
   * Set the expression name
   */
  public final void setName(String name) {
    this.name = name;
  }

  /**
   * set author
   */
  public final void setAuthor(String author) {
    this.author = author;
  }

  /**
   * Get preview image path
   */
  public final String getPreview() {
    return preview;
  }

  /**
   * Set preview image path
   */
  public final void setPreview(String preview) {
    this.preview = preview;
  }

  /**
   * Get expression set ID
   */
  public final String getId() {
    return id;
  }

  /**
   * Set expression set ID
   */
  public final void setId(String id) {
    this.id = id;
  }

  /**
   * Set description
   */
  public final void setDescription(String description) {
    this.description = description;
  }

  /**
   * Set minimum version supported
   */
  public final void setSupportVersionMin(String supportVersionMin) {
    this.supportVersionMin = supportVersionMin;
  }

  @Override
  public final String getDisplayName(boolean compress) {
    // Output is the INFO section, then one section per tag, in that order.
    StringBuffer info = new StringBuffer();
    StringBuffer tagFields = new StringBuffer();
    final String tagFieldFormat = "TAG_%s";
    StringBuffer tagContents = new StringBuffer();

    StringUtils.appendSection(info, "INFO");
    StringUtils.appendKeyValue(info, "PLATFORM", platform);
    // Written with Float.toString, e.g. a version of 2f becomes "2.0".
    StringUtils.appendKeyValue(info, "VERSION", Float.toString(version));
    StringUtils.appendKeyValue(info, "NAME", name);
    StringUtils.appendKeyValue(info, "AUTHOR", author);
    StringUtils.appendKeyValue(info, "PREVIEW", preview);
    StringUtils.appendKeyValue(info, "ID", id);
    StringUtils.appendKeyValue(info, "BASE", base);
    // These two optional keys are left out entirely when null; the keys above are always appended.
    if (null != supportVersionMin) {
      StringUtils.appendKeyValue(info, "SUPPORT_VERSION_MIN", supportVersionMin);
    }
    if (null != description) {
      StringUtils.appendKeyValue(info, "DESCRIPTION", description);
    }

    // tags
    if (null != tags && !tags.isEmpty()) {
      for (ExpressionPackageTag tag : tags) {
        // Each tag section is labelled by its dir, e.g. dir "smile" gives "TAG_smile".
        String tagLabel = String.format(tagFieldFormat, tag.getDir());
        tagFields.append(tagLabel + ",");
        StringUtils.appendSection(tagContents, tagLabel);
        StringUtils.appendKeyValue(tagContents, "NAME", tag.getName());
        StringUtils.appendKeyValue(tagContents, "DIR", tag.getDir());
        StringUtils.appendKeyValue(tagContents, "SUPPORT", tag.getSupport());
        StringUtils.appendKeyValue(tagContents, "SUPPORT_VERSION_MIN", Integer.toString(tag.getSupportVersionMin()));
      }
      // Drops the trailing comma, e.g. "TAG_a,TAG_b," becomes "TAG_a,TAG_b".
      tagFields.deleteCharAt(tagFields.length() - 1);
    }
    // CONTENT is always written, as an empty value when there are no tags.
    StringUtils.appendKeyValue(info, "CONTENT", tagFields.toString());
    // Tag sections follow INFO, so the labels listed in CONTENT come before the sections they
    // name.
    info.append(tagContents);

    return info.toString();
  }
}

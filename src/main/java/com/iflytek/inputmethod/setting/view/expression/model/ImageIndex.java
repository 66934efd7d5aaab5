/*
 * Groups a folder's images by an id cut out of each path, so that paths sharing an id land in one
 * ImageEntry. isComplete then reports whether every entry has a thumbnail path.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image index
 */
public final class ImageIndex {
  private String name;
  private String path;
  private Map<String, ImageEntry> images = new HashMap<String, ImageEntry>();

  public final String getPath() {
    return path;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final Map<String, ImageEntry> getImages() {
    return images;
  }

  public final void addLargeImage(String imgPath) {
    // The id is the text between /large/ and the last dot of the path.
    String id = extractId(imgPath, ".*/large/(.*)\\.");
    ImageEntry singleImageIndex = images.get(id);
    if (null == singleImageIndex) {
      singleImageIndex = new ImageEntry(this);
      singleImageIndex.setThumbPath(imgPath);
      images.put(id, singleImageIndex);
    } else {
      singleImageIndex.setLargePath(imgPath);
    }
  }

  public final String getName() {
    return name;
  }

  public final void addThumbImage(String imgPath) {
    // For example, "a/thumb/x.y.png" yields "x.y", because the greedy group runs up to the last
    // dot.
    String id = extractId(imgPath, ".*/thumb/(.*)[\\.]");
    ImageEntry imageIndex = images.get(id);
    if (null == imageIndex) {
      imageIndex = new ImageEntry(this);
      imageIndex.setThumbPath(imgPath);
      images.put(id, imageIndex);
    } else {
      imageIndex.setThumbPath(imgPath);
    }
  }

  /**
   * Returns false as soon as one entry has a null or empty thumbnail path; an empty map gives
   * true.
   */
  public final boolean isComplete() {
    if(images != null){
      for (ImageEntry singleImage : images.values()) {
        if (null == singleImage.getThumbPath()) {
          return false;
        }
        if (TextUtils.isEmpty(singleImage.getThumbPath())) {
          return false;
        }
      }
      return true;
    }
	return false;
  }

  public final void setName(String name) {
    this.name = name;
  }

  /**
   * Returns group 1 of the first match, or null when path is null or does not match. A null id is
   * still a usable HashMap key, so all unmatched paths share one entry.
   */
  private static String extractId(String path, String regex) {
    String id = null;
    if (null != path) {
      Pattern pattern = Pattern.compile(regex);
      Matcher matcher = pattern.matcher(path);
      if (matcher.find()) {
        id = matcher.group(1);
      }
    }
    return id;
  }
}

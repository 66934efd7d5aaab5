/*
 * Holds the thumbnail and large image paths for one image of an ImageIndex; only the thumbnail
 * path can be read back.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

/**
 * Image under an expression
 */
public final class ImageEntry {

  final ImageIndex owner;

    public ImageEntry(ImageIndex owner) {
        this.owner = owner;
    }

    public final void setLargePath(String largePath) {
    this.largePath = largePath;
  }

  public final String getThumbPath() {
    return thumbPath;
  }

  public final void setThumbPath(String thumbPath) {
    this.thumbPath = thumbPath;
  }

  private String largePath;
  private String thumbPath;
}

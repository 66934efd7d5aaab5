/*
 * Plain mutable holder for one expression image. The loader sets title to the image key, tag and
 * preview to the thumbnail's base name, and mapping to null. ExpressionDefinition writes title,
 * mapping, tag and preview into its output and copies all nine fields in clone. index defaults to
 * 0 and the string fields default to null.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

public final class ExpressionTag {

    private String title;
	private String mapping;
    private String source;
    private String preview;

	private int index;
	private String tag;
    private String path;
    private String image;
    private String thumbnail;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getMapping() {
		return mapping;
	}

	public final void setMapping(String mapping) {
		this.mapping = mapping;
	}

	public final int getIndex() {
		return index;
	}

	public final void setSource(String src) {
        this.source = src;
	}

    public final String getSource() {
        return source;
    }

	public final void setTag(String tag) {
        this.tag = tag;
	}

    public final String getTag() {
        return tag;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

	public final void setPreview(String preview) {
        this.preview = preview;
	}

    public final String getPreview() {
        return preview;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final String getImage() {
        return image;
    }

	public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
	}

    public final String getThumbnail() {
        return thumbnail;
    }

	public final void setIndex(int index) {
		this.index = index;
	}
}

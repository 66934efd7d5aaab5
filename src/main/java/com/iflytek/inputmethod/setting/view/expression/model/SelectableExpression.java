/*
 * One choosable expression package shown in a list. The loader sets the title to the source file
 * path, the preview to the icon entry inside the zip, and the path to WX_ followed by the file
 * name. It keeps two independent flags: enabled, which setEnabled sets either way and
 * ExpressionSection counts, and selected, which select can only turn on.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import com.iflytek.inputmethod.setting.view.convert.ConvertorType;

public final class SelectableExpression {
	private String title;
	private String preview;
	private ConvertorType parent;
	private boolean enabled;
	private boolean selected = false;
	private String path;

	public final void select() {
		selected = true;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String folder) {
		this.path = folder;
	}

	public final ConvertorType getParent() {
		return parent;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}

	public final void setParent(ConvertorType parent) {
		this.parent = parent;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPreview() {
		return preview;
	}

	public final void setPreview(String preview) {
		this.preview = preview;
	}
}

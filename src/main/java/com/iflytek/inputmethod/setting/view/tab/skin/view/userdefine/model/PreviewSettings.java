/*
 * Mutable holder for a named preview entry with a pixel size, a path, an enabled flag, a scale and
 * a column count; values are stored without any checks.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model;

public final class PreviewSettings {
	private String name;

	private int width;

	private int height;

	private String path;

	private boolean enabled;

	/**
	 * Scale defaults to 1.0 and columns to 1, while unset fields stay null, 0 or false.
	 */
	private float scale = 1.0f;

	private int columns = 1;

	public final void setName(String name) {
		this.name = name;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}

	public final void setColumns(int columns) {
		// Any int is accepted, including 0 or negative values, since nothing is validated.
		this.columns = columns;
	}

	public final String getName() {
		return name;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String getPath() {
		return path;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final float getScale() {
		return scale;
	}

	public final int getColumns() {
		return columns;
	}
}

/*
 * Holds one file of an ExpressionPackage: name, extension, preview and path, plus the owning
 * package fixed at construction. Only the extension is readable, and ExpressionGroup.getFormat
 * uses it to tell GIF from PNG.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

public final class ExpressionFile {
    final ExpressionPackage owner;

    private String name;
    private String extension;
    private String preview;
    private String path;

    public ExpressionFile(ExpressionPackage expressionPackage) {
        this.owner = expressionPackage;
    }

    public final String getExtension() {
        return extension;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setExtension(String extension) {
        this.extension = extension;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setPreview(String preview) {
        this.preview = preview;
    }
}

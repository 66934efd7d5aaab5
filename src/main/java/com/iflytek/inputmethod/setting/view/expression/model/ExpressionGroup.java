/*
 * One category of an ExpressionPackage, holding a key, value, path, preview and a lazily created
 * list of ExpressionFile. getFormat summarizes the files' extensions into the category's image
 * format.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import java.util.ArrayList;
import java.util.List;

public final class ExpressionGroup {

    final ExpressionPackage owner;
    private String key;
    private String value;
    private String path;
    private String preview;

    private List<ExpressionFile> items;

    public ExpressionGroup(ExpressionPackage expressionPackage) {
        this.owner = expressionPackage;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setPreview(String preview) {
        this.preview = preview;
    }

    public final void addItem(ExpressionFile item) {
       if(items == null) {
           items = new ArrayList<ExpressionFile>();
       }

        items.add(item);
    }

    /**
     * Returns "gif" as soon as any item's extension equals gif ignoring case, otherwise "png". It
     * needs at least one addItem call first, since items stays null until then, and each item must
     * have an extension.
     */
    public final String getFormat() {
        for(ExpressionFile item : items) {
            if(item.getExtension().equalsIgnoreCase("gif")) {
                return "gif";
            }
        }

        return "png";
    }
}

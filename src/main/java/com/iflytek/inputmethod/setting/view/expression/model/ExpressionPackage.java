/*
 * Describes a downloadable expression package: name, title, type, description, cover, author and
 * label, plus a lazily created list of ExpressionGroup categories. getImageFormat derives the
 * package's overall image format from its categories.
 */
package com.iflytek.inputmethod.setting.view.expression.model;

import java.util.ArrayList;
import java.util.List;

public final class ExpressionPackage {
    private String name;
    private String title;

    private int type;
    private String description;

    private String coverName;

    private String author;

    private String label;

    private List<ExpressionGroup> categories;

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final void setCoverName(final String coverName) {
        this.coverName = coverName;
    }

    public final List<ExpressionGroup> getCategories() {
        return categories;
    }

    public final void setAuthor(final String author) {
        this.author = author;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final void addCategory(final ExpressionGroup category) {
        if (categories == null) {
            categories = new ArrayList<ExpressionGroup>();
        }

        categories.add(category);
    }

    /**
     * Returns "gif" if any category reports gif, otherwise "png". It needs at least one
     * addCategory call, and each category must already have items, because both lists start as
     * null.
     */
    public final String getImageFormat() {
        for (ExpressionGroup category : categories) {
            if (category.getFormat().equalsIgnoreCase("gif")) {
                return "gif";
            }
        }

        return "png";
    }
}

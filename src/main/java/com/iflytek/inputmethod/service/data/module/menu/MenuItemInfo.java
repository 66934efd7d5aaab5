/*
 * Holds a menu item's label, position, path and sort order, each stored as given with no checks,
 * so null strings and any int values are accepted.
 */
package com.iflytek.inputmethod.service.data.module.menu;

public final class MenuItemInfo {
    private String label;
    private int position;
    private String path;
    /**
     * Kept apart from position; nothing here links the two or orders items by either.
     */
    private int sortOrder;

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final void setSortOrder(int sort_order) {
        this.sortOrder = sort_order;
    }
}

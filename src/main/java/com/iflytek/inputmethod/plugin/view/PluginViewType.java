package com.iflytek.inputmethod.plugin.view;

/**
 * plugin view type.
 */
public final class PluginViewType {

    /**
     * Constants only. The protected constructor keeps outside classes from creating plain
     * instances.
     */
    public static final int VIEW_TYPE_FIRST = 1;

    public static final int VIEW_TYPE_SECOND = 2;

    /** All type list of plugin view type. */
    private static final int[] ALL_TYPES = { VIEW_TYPE_FIRST, VIEW_TYPE_SECOND };

    /**
     * Instantiates a new plugin view type.
     */
    protected PluginViewType() {
    }

}

package com.iflytek.inputmethod.plugin.view;

import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.util.Comparator;
import java.util.Map;

/**
 * Comparator of install time, latest first.
 */
final class PluginSizeComparator implements Comparator {

    /** The {@link PluginActivity}. */
    final PluginActivity activity;

    /**
     * Instantiates a new plugin comparator.
     *
     * @param activity the activity
     */
    PluginSizeComparator(PluginActivity activity) {
        // Despite the name, orders Map.Entry<String, PluginWrapper> items by install time, newest
        // first. Any other element type fails the cast.
        this.activity = activity;
    }

    /**
     * Compares its two arguments for order.
     *
     * @param lhs the first object to be compared
     * @param rhs the second object to be compared
     * @return a negative integer, zero, or a positive integer as the first argument is
     *      less than, equal to, or greater than the second
     */
    @Override
    public final int compare(Object lhs, Object rhs) {
        Map.Entry<String, PluginWrapper> entry0 = (Map.Entry<String, PluginWrapper>) lhs;
        Map.Entry<String, PluginWrapper> entry1 = (Map.Entry<String, PluginWrapper>) rhs;
        PluginWrapper plugin0 = entry0.getValue();
        PluginWrapper plugin1 = entry1.getValue();
        PluginSummary summary0 = plugin0.getSummary();
        PluginSummary summary1 = plugin1.getSummary();
        // Both summaries are checked before their install times are read.
        activity.checkPluginSummary(summary0);
        activity.checkPluginSummary(summary1);
        long time0 = summary0.getTimestamp();
        long time1 = summary1.getTimestamp();
        // For example, times 100 and 200 return 1, so the entry with 200 sorts first. Equal times
        // return 0.
        return (time0 < time1) ? 1 : ((time0 > time1) ? -1 : 0);
    }
}

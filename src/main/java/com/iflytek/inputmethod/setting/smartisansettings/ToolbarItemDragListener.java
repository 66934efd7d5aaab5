/*
 * Moves a toolbar item within the shared adapter list when a drag ends, then refreshes the list.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.setting.smartisansettings.widget.DropListener;

/**
 * Toolbar drag listener
 */
final class ToolbarItemDragListener implements DropListener {
    final SettingsUserDefinedToolbarActivity activity;

    ToolbarItemDragListener(SettingsUserDefinedToolbarActivity activity) {
        this.activity = activity;
    }

    /**
     * Change item position and report changes
     */
    @Override
    public final void drop(int from, int to) {
        // A drop on the same position does nothing.
        if (from != to) {
            CustomCandItem item = activity.adapter.items
                    .get(from);
            // Removing first shifts later items down, so the item is inserted at the target index
            // of the shortened list. For example, moving 1 to 3 in [a,b,c,d] gives [a,c,d,b].
            activity.adapter.items.remove(item);
            activity.adapter.items.add(to, item);
            activity.adapter.notifyDataSetChanged();
        }
    }
}

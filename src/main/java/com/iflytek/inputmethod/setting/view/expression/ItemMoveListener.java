/*
 * Reorders the owner's local items after a drag and renumbers every item's order from its new
 * position. Moves apply only in mode 2 with a non-empty list. Every outcome except an out-of-range
 * index logs event 1120.
 */
package com.iflytek.inputmethod.setting.view.expression;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.setting.base.list.dragsortlist.OnItemMoveListener;

final class ItemMoveListener implements OnItemMoveListener {
    final ExpressionManagerView owner;

    ItemMoveListener(ExpressionManagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemMove(int from, int to) {
        if (from == to) {
            owner.logEvent("1120");
            return;
        }
        if (owner.mode != 2 || owner.localItems == null || owner.localItems.isEmpty()) {
            owner.logEvent("1120");
            return;
        }
        int size = owner.localItems.size();
        if (from >= size || to >= size) {
            return;
        }
        if (from < 0 || to < 0) {
            return;
        }
        EmojiConfigItem fromItem = owner.localItems.get(from);
        EmojiConfigItem toItem = owner.localItems.get(to);
        long order1 = fromItem.getOrder();
        long order2 = toItem.getOrder();
        fromItem.setOrder(order2);
        toItem.setOrder(order1);
        // Removing and re-adding shifts the items in between: moving 0 to 2 in A, B, C gives B, C,
        // A.
        owner.localItems.remove(fromItem);
        owner.localItems.add(to, fromItem);
        // The loop rewrites the swapped orders as 0, -1, -2 and so on, so earlier rows hold larger
        // orders.
        for (int i = 0; i < size; i++) {
            EmojiConfigItem item = owner.localItems.get(i);
            item.setOrder(-i);
        }
        owner.listChanged = true;
        owner.logEvent("1120");
    }
}

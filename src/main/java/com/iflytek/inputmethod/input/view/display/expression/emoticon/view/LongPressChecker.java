/*
 * Runs 500 ms after a grid press; it performs the pressed item's long click only if the grid has a
 * parent and the press is still active.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

final class LongPressChecker implements Runnable {
    final EmoticonGridView owner;

    LongPressChecker(EmoticonGridView view) {
        owner = view;
    }

    public final void run() {
        if (owner.getParent() != null && owner.pressedIndex != -1 && ((ViewItem) ((GridCell) owner.cells.get(owner.pressedIndex)).item).performLongClick()) {
            owner.longPressTriggered = true;
        }
    }
}

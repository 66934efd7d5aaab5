/*
 * Reports a long press on an emoticon cell to the panel listener as an item selection. The press
 * counts as consumed only when a listener is set; otherwise false is returned and the event stays
 * unhandled here. bindPage attaches this listener only to cells on the current page.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

final class EmoticonItemLongClickListener implements OnItemLongClickListener {

    private final EmoticonPagerAdapter adapter;
    
    public EmoticonItemLongClickListener(EmoticonPagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public boolean onItemLongClick(ViewItem item) {
        boolean consumed = false;
        if (adapter.listener != null) {
            consumed = true;
            adapter.listener.onItemSelected((SymbolData) item.getTag());
        }
        return consumed;
    }
    
}

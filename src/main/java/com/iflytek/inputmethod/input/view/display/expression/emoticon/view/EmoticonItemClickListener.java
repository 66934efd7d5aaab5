/*
 * Forwards a tap on an emoticon cell to the panel listener, together with the group of the page
 * the cell was built for. The position is fixed at construction, so the cell keeps reporting that
 * page until it is rebuilt.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

final class EmoticonItemClickListener implements OnItemClickListener {

    private final EmoticonPagerAdapter adapter;
    private final int position;
    
    public EmoticonItemClickListener(EmoticonPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onItemClick(ViewItem item) {
        if (adapter.listener != null) {
            // The cell's tag must hold a SymbolData; bindPage sets one on every text cell it
            // creates.
            adapter.listener.onEmoticonSelected(adapter.groups.get(position), (SymbolData) item.getTag());
        }
    }
    
}

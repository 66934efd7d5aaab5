/*
 * Declares callbacks for an emoticon panel: opening and closing, selecting a tab by index, and
 * selecting an item either alone or together with its SymbolGroup.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.callback;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

public interface EmoticonPanelListener
{
    void onPanelOpened();

    void onTabSelected(int index);

    void onEmoticonSelected(SymbolGroup group, SymbolData word);

    void onItemSelected(SymbolData data);

    void onPanelClosed();
}

/*
 * Click handler for the add cell: it asks the panel listener, if one is set, to open the panel,
 * and it ignores the clicked item itself.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

final class EmoticonMoreClickListener implements OnItemClickListener {
	
    private final EmoticonPagerAdapter adapter;
    
    EmoticonMoreClickListener(EmoticonPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(ViewItem item) {
		if (adapter.listener != null) {
			adapter.listener.onPanelOpened();
		}
	}
    
}

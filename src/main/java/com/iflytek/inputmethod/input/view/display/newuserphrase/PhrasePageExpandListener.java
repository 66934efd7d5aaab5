/*
 * When a group expands, collapses every other group index from zero up to the owner's entry count,
 * so among those indices only the newly expanded group stays open.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.widget.ExpandableListView;

final class PhrasePageExpandListener implements ExpandableListView.OnGroupExpandListener {
    final PhrasePageView owner;

    PhrasePageExpandListener( PhrasePageView phrasePageView ) {
        owner = phrasePageView;
    }
    
    @Override
    public final void onGroupExpand(final int groupId) {
    	final int count = owner.getEntryCount();
		for(int i = 0; i < count; i++) {
            if (groupId != i) {
                owner.listView.collapseGroup(i);
			}
		}
    }
}

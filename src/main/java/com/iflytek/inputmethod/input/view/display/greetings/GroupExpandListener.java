/*
 * Keeps at most one group of the owner's list expanded, and records the open group in the owner's
 * expandedGroup and in the adapter's selection.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.widget.ExpandableListView;

/**
 * 
 * Group展开监听器
 *
 */
public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
    /**
     * GreetingsView实例
     */
    final GreetingsView owner;
    
    /**
     * 构造函数
     * @param owner: GreetingsView实例
     */
    public GroupExpandListener(GreetingsView owner)
    {
        this.owner = owner;
    }

    /**
     * Group展开后的方法
     */
    @Override
    public final void onGroupExpand(int groupPosition)
    {
        // When the last visible position equals count minus 2, the list scrolls to count minus 3.
        // For example, with a count of 10 and last visible 8, position 7 is selected.
        if ( owner.listView.getLastVisiblePosition() == owner.listView
                        .getCount() - 2 )
        {
            owner.listView.setSelection(owner.listView.getCount() - 3);
        }
        if ( null != owner.adapter )
        {
            owner.adapter.setSelectedGroup(groupPosition);
        }
        // Opening a different group collapses the one recorded before it; before any expansion the
        // recorded value is -1.
        if ( owner.expandedGroup != groupPosition )
        {
            owner.listView.collapseGroup(owner.expandedGroup);
            owner.expandedGroup = groupPosition;
        }
    }
}

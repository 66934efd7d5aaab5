/*
 * Keeps an ordered, lazily created list of phrase groups and routes entry edits to the group at a
 * column position. addGroup and insertGroup give groups flag 1, and renameGroup sets flag 2. Every
 * method except size, getGroup and the two adders reads groups directly, so a group must have been
 * added first.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import java.util.ArrayList;

public final class PhraseGroupList
{
    private ArrayList<PhraseGroup> groups;

    public final int size()
    {
        return groups == null ? 0 : groups.size();
    }

    public final ArrayList<PhraseGroup> getGroups()
    {
        return groups;
    }

    public final void addGroup(PhraseGroup group)
    {
        if (null == groups)
        {
            groups = new ArrayList<PhraseGroup>();
        }
        group.setFlag(1);
        groups.add(group);
    }

    public final void insertGroup(int position, PhraseGroup group)
    {
        if (null == groups)
        {
            groups = new ArrayList<PhraseGroup>();
        }
        group.setFlag(1);
        groups.add(position, group);
    }

    public final PhraseGroup getGroup(int position)
    {
        return groups == null ? null : groups.get(position);
    }

    /**
     * Columns index the group list and rows index a group's entries. An out-of-range column
     * throws, while an out-of-range row is ignored by the group.
     */
    public final void updateEntry(int column, int row, String text)
    {
        PhraseGroup group = groups.get(column);
        if (group != null)
        {
            group.updateEntry(row, text);
        }
    }

    /**
     * Passes the group's innerIndex as parent so the new entry stays linked to that group.
     */
    public final void addEntry(int column, String text)
    {
        PhraseGroup group = groups.get(column);
        if (group != null)
        {
            group.addEntry(group.innerIndex, text);
        }
    }

    public final PhraseEntry getEntry(int column, int row)
    {
        PhraseGroup group = groups.get(column);
        // Returns null instead of throwing when the row is past the group's last entry.
        return group != null && !group.isEmpty() && group.size() > row ? group.getEntry(row) : null;
    }

    public final void removeEntry(int column, int row)
    {
        PhraseGroup group = groups.get(column);
        if (group != null)
        {
            group.removeEntry(row);
        }
    }

    /**
     * Removes the group from the list only; neither the group nor its entries are marked deleted.
     */
    public final void removeGroup(int column)
    {
        PhraseGroup group = groups.get(column);

        if (group != null)
        {
            groups.remove(column);
        }
    }

    public final void renameGroup(int pageIndex, String newName)
    {
        PhraseGroup group = groups.get(pageIndex);
        group.name = newName;
        group.setFlag(2);
    }
}

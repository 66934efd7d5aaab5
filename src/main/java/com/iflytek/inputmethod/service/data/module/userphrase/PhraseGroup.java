/*
 * Persists one phrase group and holds its entries in memory for editing. addEntry gives new
 * entries flag 1, updateEntry and moveEntryToTop set 2, and markDeleted negates the stored time.
 * The entries list and flag are not annotated as columns; they start as null and 0.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快捷用语：分组数据库版本的分组
 */
@DbTable(name = "new_userphrase_group_table")
public class PhraseGroup extends BaseEntity implements Serializable
{
    private static final long serialVersionUID = 163813869020578857L;

    /**
     * Entries link to the group through this value in their parent field. The importers fill it
     * with a random int or with the group's position.
     */
    @DbField(name = "inner_index")
    public int innerIndex;
    @DbField(name = "data_content")
    public String name;
    @DbField(name = "type")
    public int type;
    @DbField(name = "sort_index")
    public int sortIndex;

    @DbField(name = "update_time")
    protected long updateTime;

    private int flag;

    /**
     * Created lazily by addEntry; size and isEmpty treat null as empty.
     */
    private ArrayList<PhraseEntry> entries;

    public PhraseGroup()
    {
        updateTime = System.currentTimeMillis();
    }

    public final int getFlag()
    {
        return flag;
    }

    public final void setFlag(int flag)
    {
        this.flag = flag;
    }

    public final void markDeleted()
    {
        updateTime = (-System.currentTimeMillis());
    }

    public final int size()
    {
        return entries == null ? 0 : entries.size();
    }

    public final ArrayList<PhraseEntry> getEntries()
    {
        return entries;
    }

    /**
     * Precondition: entries must be non-null and index in range, or the list access throws.
     */
    public final PhraseEntry getEntry(int index)
    {
        return entries.get(index);
    }

    public final String getEntryContent(int position)
    {
        return getEntry(position).content;
    }

    public final void setEntries(ArrayList<PhraseEntry> entries)
    {
        this.entries = entries;
    }

    public final boolean isEmpty()
    {
        return (entries == null) ? true : entries.isEmpty();
    }

    public final void updateEntry(int position, String newContent)
    {
        // Only the upper bound is checked, so a negative position throws from the list.
        if (!isEmpty() && position < size())
        {
            PhraseEntry entry = entries.get(position);
            entry.setFlag(2);
            entry.setContent(newContent);
        }
    }

    /**
     * parent is written as given rather than taken from this group; PhraseGroupList passes
     * innerIndex.
     */
    public final void addEntry(int parent, String content)
    {
        if (entries == null)
        {
            entries = new ArrayList<PhraseEntry>();
        }

        PhraseEntry entry = new PhraseEntry();
        entry.parent = parent;
        entry.setContent(content);
        entry.setFlag(1);
        entries.add(entry);
    }

    public final void removeEntry(int position)
    {
        if (!isEmpty() && position < size())
        {
            entries.remove(position);
        }
    }

    /**
     * Moves the entry at from to index 0, then sets its flag to 2 and negates its updateTime.
     * entries must be non-null and from must be in range.
     */
    public final void moveEntryToTop(int from)
    {
        PhraseEntry temp = entries.get(from);
        entries.remove(from);
        entries.add(0, temp);
        temp.setFlag(2);
        temp.markDeleted();
    }

}

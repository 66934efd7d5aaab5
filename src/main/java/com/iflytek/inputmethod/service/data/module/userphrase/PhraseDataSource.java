/*
 * Storage contract for phrase groups and entries. The importers and the loader pass cleaning as
 * true to replace stored data and false to append.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import java.util.ArrayList;
import java.util.List;

public interface PhraseDataSource
{
    public abstract List<PhraseGroup> getGroups();
    
    public abstract List<PhraseEntry> getEntries();
    
    public abstract boolean save(ArrayList<PhraseGroup> groups, ArrayList<PhraseEntry> entries, boolean cleaning);
}

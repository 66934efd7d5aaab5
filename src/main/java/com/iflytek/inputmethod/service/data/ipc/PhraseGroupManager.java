package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;
import java.util.List;

public interface PhraseGroupManager {
    List<SearchDataEntry> getPhraseGroups();

    void setPhraseGroups(List<SearchDataEntry> list);

    void loadPhraseGroups();

    void savePhraseGroups();
}

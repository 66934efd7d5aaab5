/*
 * Keeps phrase strings by integer type: it reads a list, sets one phrase, and removes by type.
 */
package com.iflytek.inputmethod.service.data.ipc;

import java.util.List;

public interface PhraseStore {
    List<String> getPhrases(int type);

    void removePhrase(int type);

    void setPhrase(int type, String phrase);
}

/*
 * Contract for a dictionary engine covering word and code checks, class dictionary lookup and
 * detaching, index lookup, char array matching, state queries and a warm-up call. Lookups return
 * ClassDictInfo objects or a collection of them. The char array methods compare raw buffers using
 * an index, a prefix, a length or a flag.
 */
package com.iflytek.inputmethod.service.smart.local.keystroke.callback;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

import java.util.Collection;

public interface DictEngine {
    boolean checkWord(String word, int type);

    boolean checkWordAt(String word, int index);

    boolean detachClassDict(String dictId);

    ClassDictInfo findClassInfo(String name, boolean exact);

    ClassDictInfo findClassInfoAlt(String name, boolean exact);

    int getDictIndex(String name, int type);

    boolean isBusy();

    boolean isLoaded();

    boolean isReady();

    boolean isValidCode(int code);

    Collection<ClassDictInfo> listClasses();

    boolean matchAt(char[] chars, int index);

    boolean matchPrefix(char[] chars, char[] prefix, int length);

    boolean matchSame(char[] first, char[] second);

    boolean matchWithFlag(char[] chars, boolean flag);

    String readString(char[] chars, int length);

    void setFlag(boolean flag);

    void warmUp();
}

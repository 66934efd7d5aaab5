/*
 * Mutable holder pairing a category code, a display name, a ClassDictInfo and a size. The setters
 * store values without checks, so fields never set read as 0 or null.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;

/**
 * 词库条目
 */
public final class DictItem
{
    private int category;
    private String name;
    private ClassDictInfo classDictInfo;
    /**
     * Stored as long; this class fixes no unit for it.
     */
    private long size;

    public final int getCategory()
    {
        return category;
    }

    public final void setCategory(int category)
    {
        this.category = category;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final ClassDictInfo getClassDictInfo()
    {
        return classDictInfo;
    }

    public final void setClassDictInfo(ClassDictInfo classDictInfo)
    {
        this.classDictInfo = classDictInfo;
    }

    public final long getSize()
    {
        return size;
    }

    public final void setSize(long size)
    {
        this.size = size;
    }
}

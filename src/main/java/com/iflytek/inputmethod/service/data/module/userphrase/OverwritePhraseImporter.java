/*
 * Imports CSV phrases as a replacement: prepare resets the counters as if no groups were stored,
 * giving the full 20-group allowance and default names numbered from 1, and save passes cleaning
 * as true.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import android.content.Context;

import java.util.ArrayList;

/**
 * 覆盖版本
 */
public final class OverwritePhraseImporter extends PhraseImporter
{
    public OverwritePhraseImporter(Context context, PhraseDataSource dataSource)
    {
        super(context, dataSource);
    }

    @Override
    protected final boolean save(ArrayList<PhraseGroup> groups, ArrayList<PhraseEntry> entries)
    {
        return dataSource.save(groups, entries, true);
    }

    @Override
    protected final boolean prepare()
    {
        groupCount = 0;
        nextGroupIndex = 1;
        return true;
    }

}

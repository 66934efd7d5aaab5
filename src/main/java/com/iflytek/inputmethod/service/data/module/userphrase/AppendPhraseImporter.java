/*
 * Imports CSV phrases on top of the stored ones and exports the stored groups to CSV. prepare
 * seeds the base importer's counters from the existing groups, so the 20-group cap in
 * PhraseImporter counts old groups too, and save passes cleaning as false. exportTo writes the
 * group and content header that PhraseImporter reads with group in column 0 and content in column
 * 1, so an exported file can be imported again.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import android.content.Context;

import com.csvreader.CsvWriter;
import com.iflytek.inputmethod.smartisan.R;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 增量版本
 */
public final class AppendPhraseImporter extends PhraseImporter
{
    public AppendPhraseImporter(Context context, PhraseDataSource dataSource)
    {
        super(context, dataSource);
    }

    @Override
    protected final boolean save(ArrayList<PhraseGroup> groups, ArrayList<PhraseEntry> entries)
    {
        return dataSource.save(groups, entries, false);
    }

    @Override
    protected final boolean prepare()
    {
        // A null group list makes importFile report 1002 and skip reading the file.
        List<PhraseGroup> rawGroups = dataSource.getGroups();
        if (rawGroups == null)
        {
            return false;
        }
        
        groupCount = rawGroups.size();
        // Takes the highest sortIndex among stored groups, starting from the field's current
        // value, which is 0 on a new instance; with sortIndex values 3, 7 and 5, nextGroupIndex
        // ends at 8 after the increment below.
        for (int i = 0; i < groupCount; i++)
        {
            if (nextGroupIndex < rawGroups.get(i).sortIndex)
            {
                nextGroupIndex = rawGroups.get(i).sortIndex;
            }
        }
        nextGroupIndex++;
        return true;
    }

    public final int exportTo(String filePath)
    {
        int errorCode = 0; // 成功
        List<PhraseGroup> groups = dataSource.getGroups();
        List<PhraseEntry> rawEntries = dataSource.getEntries();
        
        if (groups != null)
        {
            CsvWriter csvWriter = null;

            try
            {
                csvWriter = new CsvWriter(filePath, ',', Charset.forName("GBK"));
                final String[] header = { context.getString(R.string.user_phrase_menu_export_group_title),
                        context.getString(R.string.user_phrase_menu_export_content_title) };
                csvWriter.writeRecord(header);

                // Groups are written in the order getGroups returns them, and each group's entries
                // in the order getEntries returns them, not by sortIndex.
                for (int i = 0; i < groups.size(); i++)
                {
                    PhraseGroup group = groups.get(i);
                    
                    int columnIndex = group.innerIndex;
                    List<PhraseEntry> entries = null;

                    if (rawEntries != null && !rawEntries.isEmpty())
                    {
                        entries = new ArrayList<PhraseEntry>();

                        // Links entries to a group by matching parent against the group's
                        // innerIndex, scanning the whole entry list once per group.
                        for (PhraseEntry e : rawEntries)
                        {
                            if (columnIndex == e.getParent())
                            {
                                entries.add(e);
                            }
                        }
                    }

                    if (entries != null && !entries.isEmpty())
                    {
                        for (int j = 0; j < entries.size(); j++)
                        {
                            final String[] exportRowData = {
                                    group.name,
                                    entries.get(j).getContent() };
                            csvWriter.writeRecord(exportRowData);
                        }
                    }
                    else
                    {
                        // A group with no entries gets one row with empty content, so the group is
                        // recreated on import. This covers every group when getEntries returns
                        // null or an empty list.
                        final String[] exportRowData = {
                                group.name,
                                ""};
                        csvWriter.writeRecord(exportRowData);
                    }
                }

            }
            catch (IOException e)
            {
                errorCode = 1003; // 读写失败
            }
            catch (Exception e)
            {
                errorCode = 1007; // 数据异常
            }
            finally
            {
                if (csvWriter != null)
                    csvWriter.close();
            }
        }
        else
        {
            errorCode = 1002; // 数据读取失败
        }

        return errorCode;
    }
}

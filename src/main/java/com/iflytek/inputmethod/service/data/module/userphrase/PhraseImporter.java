/*
 * Reads phrases from a GBK-encoded CSV file into new groups and entries and hands them to the
 * subclass to store. importFile first calls prepare so the subclass can set groupCount and
 * nextGroupIndex. It then checks the header row to choose the columns for group name and content,
 * and reads each record under per-group and group-count limits. Finally it calls save with
 * whatever was collected and returns 0 or an error code.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import android.content.Context;
import android.text.TextUtils;

import com.csvreader.CsvReader;
import com.iflytek.inputmethod.smartisan.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;
import java.util.TreeMap;

/**
 * 数据导入基类
 */
public abstract class PhraseImporter
{
    protected Context context;
    protected PhraseDataSource dataSource;
    /**
     * Groups already counted toward the limit of 20. prepare sets it, and it grows by one for each
     * group created during the import.
     */
    protected int groupCount;
    /**
     * Number appended to the default group name. prepare sets it, and it grows by one for each
     * created group.
     */
    protected int nextGroupIndex;
    private int groupColumn;
    private int contentColumn;

    public PhraseImporter(Context context, PhraseDataSource dataSource)
    {
        super();
        this.context = context;
        this.dataSource = dataSource;
    }

    protected abstract boolean prepare();

    protected abstract boolean save(ArrayList<PhraseGroup> groups, ArrayList<PhraseEntry> entries);

    public final int importFile(String rawFileName)
    {
        int errorCode = 0; // 成功

        if (!prepare())
        {
            errorCode = 1002; // 数据读取失败
        }
        else
        {
            boolean isOverLimit = false;
            ArrayList<PhraseGroup> groups = new ArrayList<PhraseGroup>();
            ArrayList<PhraseEntry> entries = new ArrayList<PhraseEntry>();
            // Built once before reading, so every row without a group name falls into a single
            // default group named with the nextGroupIndex value at that moment.
            String defaultGroupName = context.getResources().getString(R.string.user_phrase_group_name)
                    + nextGroupIndex;
            Random random = new Random(System.currentTimeMillis());
            CsvReader Csv = null;
            FileInputStream fis = null;

            try
            {
                fis = new FileInputStream(rawFileName);
                Csv = new CsvReader(fis, Charset.forName("GBK"));

                // 读取出错时，已读取的数据仍然保存
                try
                {
                    // readHeaders consumes the first record, so getRawRecord returns that header
                    // line as raw text for matching.
                    Csv.readHeaders();
                    final String line = Csv.getRawRecord();
                    boolean isOKFormat = false;

                    if (!TextUtils.isEmpty(line))
                    {
                        // A header holding all three quick-phrase titles takes the group from
                        // column 2. A header with the export titles written by
                        // AppendPhraseImporter takes it from column 0.
                        if (line.contains(context.getString(R.string.quick_phrase_header1))
                                && line.contains(context.getString(R.string.quick_phrase_header2))
                                && line.contains(context.getString(R.string.quick_phrase_header3)))
                        {
                            isOKFormat = true;
                            groupColumn = 2;
                            contentColumn = 1;
                        }
                        else if (line.contains(context.getString(R.string.user_phrase_menu_export_group_title))
                                && line.contains(context.getString(R.string.user_phrase_menu_export_content_title)))
                        {
                            isOKFormat = true;
                            groupColumn = 0;
                            contentColumn = 1;
                        }

                    }

                    if (isOKFormat)
                    {
                        PhraseGroup currentGroup = null;

                        // Both maps are keyed by the hash code of the untruncated group name. The
                        // first maps to the group created for that name, the second to how many
                        // rows the group has taken so far.
                        TreeMap<Integer, PhraseGroup> groupMap = new TreeMap<Integer, PhraseGroup>();
                        TreeMap<Integer, Integer> entryCountMap = new TreeMap<Integer, Integer>();

                        while (Csv.readRecord())
                        {
                            String content = Csv.get(contentColumn);
                            String groupName = Csv.get(groupColumn);

                            if (!TextUtils.isEmpty(content) && content.length() > 500)
                            {
                                isOverLimit = true;
                                content = content.substring(0, 500);
                            }

                            if (TextUtils.isEmpty(groupName))
                            {
                                groupName = defaultGroupName;
                            }

                            Integer groupKey = groupName.hashCode();
                            int nextCount = 0;

                            // For an existing group, nextCount is the count before this row and
                            // becomes the entry's sortIndex. The second row of a group gets 1 and
                            // raises the count to 2. Once the count reaches 100, further rows are
                            // skipped, so sortIndex runs from 0 to 99.
                            if (groupMap.containsKey(groupKey))
                            {
                                currentGroup = groupMap.get(groupKey);
                                nextCount = entryCountMap.get(groupKey);

                                if (nextCount >= 100)
                                {
                                    isOverLimit = true;
                                    continue; // 超过数量限制跳过
                                }
                                else
                                {
                                    entryCountMap.put(groupKey, nextCount + 1);
                                }
                            }
                            else
                            {
                                // Reaching 20 groups, stored ones counted by prepare included,
                                // ends the read loop; the rows already collected are still saved.
                                if (groupCount >= 20)
                                {
                                    isOverLimit = true;
                                    break;
                                }

                                // A new group takes the row that created it as its first entry,
                                // with sortIndex 0. Its entry count starts at 1 even when that
                                // row's content is empty.
                                currentGroup = new PhraseGroup();

                                if (groupName.length() > 10)
                                {
                                    groupName = groupName.substring(0, 10);
                                }
                                currentGroup.name = groupName;
                                // The random innerIndex links the entries below to this group
                                // through their parent field. type is -2 here and -1 in
                                // TextPhraseLoader.
                                currentGroup.innerIndex = random.nextInt();
                                currentGroup.type = -2;
                                currentGroup.setFlag(1);
                                groups.add(currentGroup);
                                groupMap.put(groupKey, currentGroup);
                                entryCountMap.put(groupKey, 1);
                                nextGroupIndex++;
                                groupCount += 1;
                            }

                            // Rows with empty content create or count toward a group but add no
                            // entry; this is how the empty groups of an export come back.
                            if (null != currentGroup
                                    && (!TextUtils.isEmpty(content)))
                            {
                                PhraseEntry entry = new PhraseEntry();
                                entry.setContent(content);
                                entry.setSortIndex(nextCount);
                                entry.setParent(currentGroup.innerIndex);
                                entry.setFlag(1);
                                entries.add(entry);
                            }
                        }

                    }
                    else
                    {
                        errorCode = 1005; // 文件格式不符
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

                // save runs after an inner read error and after a header mismatch, with empty
                // lists in the latter case. A failed save reports 1000, and a successful save with
                // isOverLimit reports 1006; either one replaces 1003, 1005 or 1007.
                if (!save(groups, entries))
                {
                    errorCode = 1000; // 保存失败
                }
                else if (isOverLimit)
                {
                    errorCode = 1006; // 超出数量或长度限制
                }
            }
            catch (FileNotFoundException e)
            {
                errorCode = 1001; // 文件不存在
            }
            finally
            {
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
                if (Csv != null)
                    Csv.close();
            }
        }

        return errorCode;
    }
}

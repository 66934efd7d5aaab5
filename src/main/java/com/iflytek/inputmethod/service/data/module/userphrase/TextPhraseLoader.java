/*
 * Loads phrases from a UTF-8 text file and replaces the stored data by calling save with cleaning
 * true. Bracketed lines open groups, and name=content lines add entries to the last opened group.
 * Lines are trimmed, lines starting with # are skipped, and any other lines are ignored. Limits of
 * 20 groups, 100 entries per group and 500 characters of content apply, and hitting any of them
 * yields 1006 once saving succeeds.
 */
package com.iflytek.inputmethod.service.data.module.userphrase;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.smartisan.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 文本文件数据导入类
 */
public final class TextPhraseLoader
{
    private Context context;
    private PhraseDataSource dataSource;

    public TextPhraseLoader(Context context, PhraseDataSource dataSource)
    {
        super();
        this.context = context;
        this.dataSource = dataSource;
    }

    /**
     * Returns 0 on success or an error code. An exception while opening or reading is turned into
     * 1001, 1003 or 1007, and in that case save is never reached.
     */
    public final int loadFile(String rawFileName)
    {
        int errorCode = 0; // 成功
        
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bis = null;

        try
        {
            fis = new FileInputStream(rawFileName);
            isr = new InputStreamReader(fis, Charset.forName("utf-8"));
            bis = new BufferedReader(isr);

            String line = null;
            PhraseGroup phraseGroup = null;
            ArrayList<PhraseGroup> groups = new ArrayList<PhraseGroup>();
            ArrayList<PhraseEntry> entries = new ArrayList<PhraseEntry>();

            // index counts the groups opened so far and becomes each group's innerIndex; count
            // counts the entries in the current group and becomes each entry's sortIndex.
            int index = 0;
            int count = 0;
            boolean isFirstLine = true;

            String defaultGroupName = context.getResources().getString(R.string.user_phrase_default_group_name);
            String groupNamePrefix = context.getResources().getString(R.string.user_phrase_group_name);
            boolean isOverLimit = false;
            while ((line = bis.readLine()) != null)
            {
                line = line.trim();

                // 文件的第一行可能含有UTF-8 BOM字符（0xFEFF），需要去除
                if (isFirstLine)
                {
                    isFirstLine = false;
                    if (line.startsWith("\ufeff"))
                    {
                        line = line.substring(1);
                    }
                }

                if (line.startsWith("#"))
                {
                    continue;
                }
                // The bracket test comes before the = test, so [a=b] opens a group named a=b.
                if (line.startsWith("[")
                        && line.endsWith("]"))
                {
                    // A 21st group header stops reading; the groups and entries collected so far
                    // are still saved.
                    if (index < 20)
                    {
                        String groupName = line.substring(1, line.length() - 1);

                        phraseGroup = new PhraseGroup();
                        // An empty [] header gives the first group the default name and later
                        // groups the prefix plus their index, so the third group is named with the
                        // prefix followed by 2.
                        if (TextUtils.isEmpty(groupName))
                        {
                            if (index == 0)
                            {
                                phraseGroup.name = defaultGroupName;
                            }
                            else
                            {
                                phraseGroup.name = groupNamePrefix + index;
                            }
                        }
                        else
                        {
                            phraseGroup.name = groupName.length() > 10 ? groupName
                                    .substring(0, 10) : groupName;
                        }
                        // Sequential innerIndex values from 0 to 19 link entries to groups. type
                        // is -1 here and -2 in PhraseImporter.
                        phraseGroup.innerIndex = index;
                        phraseGroup.type = -1;
                        phraseGroup.setFlag(1);

                        groups.add(phraseGroup);

                        count = 0;
                        index++;
                    }
                    else
                    {
                        isOverLimit = true;
                        break;
                    }
                }
                else if (line.contains("="))
                {
                    // Entries before the first group header have no group to join and are dropped.
                    if (phraseGroup == null)
                    {
                        continue;
                    }

                    // Entries past 100 are skipped but reading goes on, because a later header may
                    // open a new group.
                    if (count >= 100)
                    {
                        isOverLimit = true;
                        continue;
                    }

                    // Splits at the first =, so hi = a=b gives headword hi and content a=b. The
                    // headword must be non-empty but is not stored, and empty content is kept.
                    int position = line.indexOf("=");
                    String headWord = line.substring(0, position).trim();
                    String content = line.substring(position + 1).trim();
                    if (headWord.length() > 0)
                    {
                        PhraseEntry entry = new PhraseEntry();
                        if (content.length() > 500)
                        {
                            isOverLimit = true;
                            content = content.substring(0, 500);
                        }
                        entry.setContent(content);
                        entry.sortIndex = count;
                        entry.parent = phraseGroup.innerIndex;
                        entry.setFlag(1);

                        entries.add(entry);

                        count++;
                    }
                }
            }

            // 1006 is reported only when save succeeds; a failed save reports 1000 even if limits
            // were hit.
            if (dataSource.save(groups, entries, true))
            {
                if (isOverLimit)
                {
                    errorCode = 1006; // 超出数量或长度限制
                }
            }
            else
            {
                errorCode = 1000; // 保存失败
            }
        }
        catch (FileNotFoundException e)
        {
            errorCode = 1001; // 文件不存在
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
            // Closes the outer reader first. Each close failure is ignored so the remaining closes
            // still run.
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                }
            }
            if (isr != null)
            {
                try
                {
                    isr.close();
                }
                catch (IOException e)
                {
                }
            }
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
        }

        return errorCode;
    }
}

/*
 * Accepts the current recording on the record panel. It cancels any recording in progress and
 * posts either a one-time prompt or a plain message through the panel handler. It then replaces
 * the file of the item being redone or appends a new item named after the recording. Finally it
 * logs an operation code, refreshes the adapter, scrolls to the last row and returns the panel's
 * controls to their idle look.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;
import android.widget.Toast;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.TreeMap;

final class SaveRecordClickListener implements View.OnClickListener
{
    final RecordPanel settingPage;
    
    SaveRecordClickListener(RecordPanel panel)
    {
        settingPage = panel;
    }

    public final void onClick(View view)
    {
        if (settingPage.recordManager != null && settingPage.recording)
        {
            settingPage.recordManager.cancelRecording();
        }
        // The flag is set right after message 4 is posted, so message 4 with its text goes out
        // only while the flag is unset. Every later save posts message 5 instead.
        if (!settingPage.mainService.getFlag(8241))
        {
            settingPage.handler.sendMessage(settingPage.handler.obtainMessage(4, settingPage.context.getString(R.string.setting_sure_record_as_caidan)));
            settingPage.mainService.setFlag(8241, true);
        } else
        {
            settingPage.handler.sendMessage(settingPage.handler.obtainMessage(5));
        }
        if (settingPage.soundEggs == null)
        {
            settingPage.soundEggs = new ArrayList();
        }
        // When processing is true, mode is the index of the item being re-recorded. Its old file
        // is deleted and the item takes the new file name; nothing else about the item changes. If
        // mode is out of range, nothing is replaced and processing stays true.
        if (settingPage.processing)
        {
            if (settingPage.mode < settingPage.soundEggs.size())
            {
                FileHelper.deletePath((new StringBuilder("/sdcard/iFlyIme/skin/defaultmusic/res/")).append(((SoundEggItem)settingPage.soundEggs.get(settingPage.mode)).getFileName()).toString());
                ((SoundEggItem)settingPage.soundEggs.get(settingPage.mode)).setFileName((new StringBuilder()).append(settingPage.recordName).append(".wav").toString());
                Toast.makeText(settingPage.context, settingPage.context.getString(R.string.setting_reset_caidan_keyword_sucess), 0).show();
                settingPage.processing = false;
            }
        } else
        {
            // Otherwise a new item is appended, named recordName plus .wav; a record name rec1
            // gives rec1.wav.
            SoundEggItem settingmusicitem = new SoundEggItem();
            settingmusicitem.setFileName((new StringBuilder()).append(settingPage.recordName).append(".wav").toString());
            settingPage.soundEggs.add(settingmusicitem);
        }
        TreeMap treemap = new TreeMap();
        treemap.put("opcode", "FT28004");
        if (settingPage.externalService.getLogger() != null)
        {
            settingPage.externalService.getLogger().recordMap(1, treemap);
        }
        settingPage.adapter.setItems(settingPage.soundEggs);
        // Selecting count minus one scrolls to the last row, which is where a newly appended item
        // appears.
        if (settingPage.listView.getCount() > 0)
        {
            settingPage.listView.setSelection(settingPage.listView.getCount() - 1);
        }
        settingPage.clickRecordView.setVisibility(View.INVISIBLE);
        settingPage.recordFlag = false;
        settingPage.loadingBar.setVisibility(View.INVISIBLE);
        settingPage.cancelSureLayout.setVisibility(View.INVISIBLE);
        settingPage.guideLayout.setVisibility(View.VISIBLE);
        settingPage.recordButton.setImageResource(R.drawable.voice_mac_ic);
        // Message 2 is posted only while flag 8242 is unset and the screen's short side exceeds
        // 320. Setting the flag afterwards stops it being posted again.
        if (!settingPage.mainService.getFlag(8242) && DeviceUtils.getScreenShortSide(settingPage.context) > 320)
        {
            settingPage.handler.sendMessage(settingPage.handler.obtainMessage(2, Boolean.valueOf(false)));
            settingPage.mainService.setFlag(8242, true);
        }
        settingPage.loadingBar.setVisibility(View.INVISIBLE);
        settingPage.root.invalidate();
    }
}

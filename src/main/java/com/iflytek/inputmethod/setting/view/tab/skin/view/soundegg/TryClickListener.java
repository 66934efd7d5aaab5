/*
 * Opens a trial of the recorded sound eggs when the panel has at least one item and hasNoKeyword
 * returns false. Otherwise it posts message 6 with a text saying why the trial cannot start.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.smartisan.R;

//
// 试一试
//
final class TryClickListener implements View.OnClickListener
{
    final RecordPanel settingPage;
    
    TryClickListener(RecordPanel panel)
    {
        settingPage = panel;
    }

    public final void onClick(View view)
    {
        // A null or empty list gets the no-sound text; a list where hasNoKeyword holds gets the
        // no-keyword text.
        if (settingPage.soundEggs != null && settingPage.soundEggs.size() > 0)
        {
            if (settingPage.hasNoKeyword())
            {
                settingPage.handler.sendMessage(settingPage.handler.obtainMessage(6, settingPage.context.getString(R.string.setting_default_caidan_no_keyword_try)));
            } else
            {
                // Adapter playback is stopped before launching. The bundle's try_skin_type entry
                // tells the launcher which trial to open.
                settingPage.adapter.stopMusic();
                Bundle bundle = new Bundle();
                bundle.putString("try_skin_type", "try_default_caidan");
                SettingLauncher.launch(settingPage.context, bundle, 8960);
            }
        } else
        {
            settingPage.handler.sendMessage(settingPage.handler.obtainMessage(6, settingPage.context.getString(R.string.setting_default_caidan_no_sound_try)));
        }
    }
}

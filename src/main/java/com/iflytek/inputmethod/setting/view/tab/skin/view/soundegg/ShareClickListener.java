/*
 * Logs an operation code, then shares to WeChat friends. The share text is the localized share
 * string followed by the websiteaddr string setting. That text is passed twice, and the setting
 * alone is passed once, together with the share title.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

import com.iflytek.inputmethod.share.ShareUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.TreeMap;

//
// 分享
//
final class ShareClickListener implements View.OnClickListener
{
    final RecordPanel settingPage;
    
    ShareClickListener(RecordPanel panel)
    {
        settingPage = panel;
    }

    public final void onClick(View view)
    {
        TreeMap treemap = new TreeMap();
        treemap.put("opcode", "FT28007");
        if (settingPage.externalService.getLogger() != null)
        {
            settingPage.externalService.getLogger().recordMap(1, treemap);
        }
        String s = (new StringBuilder()).append(settingPage.context.getString(R.string.setting_default_caidan_share)).append(settingPage.externalService.getStringSetting("websiteaddr")).toString();
        ShareUtils.shareToWeChatFriend(settingPage.context, settingPage.context.getString(R.string.share_default_title), s, s, settingPage.externalService.getStringSetting("websiteaddr"));
    }
}

/*
 * Consumes a click with no effect; the panel reference is stored but not read here.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

//
// 空响应点击事件
//
final class EmptyClickListener implements View.OnClickListener
{
    final RecordPanel settingPage;

    EmptyClickListener(RecordPanel panel)
    {
        settingPage = panel;
    }

    public final void onClick(View view)
    {
    }
}

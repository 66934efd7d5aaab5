/*
 * Forwards main service callbacks for custom candidate data to CustomCandPage, dropping them while
 * the page is not visible. Loaded data goes to the page handler as message 1. An update clears
 * dataPending, so onPause does not apply the data again, and opens setting page 8960 with the
 * custom try-skin type.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.os.Bundle;

import com.iflytek.inputmethod.service.data.interfaces.CustomCandCallback;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.setting.SettingLauncher;

final class CustomCandDataListener
    implements CustomCandCallback
{

    @Override
    public final void onFinished(CustomCandData data)
    {
        if(page.visible)
            page.handler.sendMessage(page.handler.obtainMessage(1, data));
    }

    @Override
    public final void onUpdated()
    {
        if(page.visible)
        {
            page.dataPending = false;
            Bundle bundle = new Bundle();
            bundle.putString("try_skin_type", "try_skin_type_custom");
            SettingLauncher.launch(page.context, bundle, 8960);
        }
    }

    final CustomCandPage page;

    CustomCandDataListener(CustomCandPage customcandpage)
    {
        super();
        page = customcandpage;
    }
}

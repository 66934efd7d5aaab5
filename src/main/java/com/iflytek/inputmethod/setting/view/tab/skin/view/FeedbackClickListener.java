/*
 * Handles a click on the skin class tip popup. With a network connected it opens the feedback
 * page; without one it shows a network-failure toast.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.view.View;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.feedback.FeedbackUtils;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

final class FeedbackClickListener implements View.OnClickListener
{
    final SkinClassView skinClassView;

    FeedbackClickListener(SkinClassView skinClassView)
    {
        this.skinClassView = skinClassView;
    }

    @Override
    public void onClick(View view)
    {
        if (NetworkUtils.isAnyNetworkConnected(skinClassView.context))
        {
            // Stays null when the device-info callback is absent, so the feedback page is then
            // opened with a null address.
            String mmpUri = null;
            DeviceInfoProvider provider = skinClassView.assistService.getCallback();
            if (provider != null)
            {
                String feedbackAddress = skinClassView.assistService.getStringSetting("feedbackaddr");
                // The setting read here is reduced to 1 only when it equals 1 and to 0 otherwise,
                // so a stored 2 also yields 0. The category string and two zeros complete the
                // parameters.
                mmpUri = FeedbackUtils.buildFeedbackUrl(feedbackAddress,
                        FeedbackUtils.buildFeedbackParams(
                                provider,
                                skinClassView.assistService.getIntSetting("110087") != 1 ? 0 : 1,
                                "skin",
                                0,
                                0));
            }
            IntentLauncher.startMmpActivityWithTitle(skinClassView.context, mmpUri, skinClassView.context.getResources().getString(R.string.setting_suggestion_feedback));
        }
        else
        {
            ToastUtils.showToastResId(skinClassView.context,
                    R.string.tip_connection_network_fail_dialog, true);
        }
    }
}

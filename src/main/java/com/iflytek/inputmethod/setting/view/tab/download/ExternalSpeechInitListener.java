/*
 * Turns the external speech engine's status into messages for the owner's handler. Status 0 posts
 * message 1 or, when the owner's importAfterEnable flag is set, posts 6 or 11 depending on the
 * resource sub-version. Any other status posts 2 and resets the engine. onFinish posts 4, and
 * onCode does nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.service.speech.external.SpeechCallback;

/**
 * 语音初始化监听(外接进程)
 */
final class ExternalSpeechInitListener implements SpeechCallback
{
    final PluginSpeechView owner;

    ExternalSpeechInitListener(PluginSpeechView owner)
    {
        this.owner = owner;
    }

    @Override
    public void setStatus(int err)
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("PluginSpeech", "onInitFinish err = " + err);
        }
        // 语音初始化成功
        if (err == 0)
        {
            if (owner.importAfterEnable)
            {
                // 版本较旧，需要升级
                if (SpeechHelper.getResourceSubVersion() < 2)
                {
                    // Example: sub-version 1 posts 6, while sub-version 2 or higher posts 11.
                    owner.handler.sendEmptyMessage(6);
                }
                else
                {
                    owner.handler.sendEmptyMessage(11);
                }
            }
            else
            {
                owner.handler.sendEmptyMessage(1);
            }
        }
        // 语音初始化失败
        else
        {
            owner.handler.sendEmptyMessage(2);
            SpeechHelper.resetEngine();
        }
    }

    @Override
    public void onFinish()
    {
        owner.handler.sendEmptyMessage(4);
    }

    @Override
    public void onCode(int code)
    {
    }
}

/*
 * Turns the local recognizer's progress code into the owner's next step. Code 0 posts message 1
 * or, when importAfterEnable is set, posts 6 for a resource sub-version below 2 and otherwise
 * imports contacts. Any other code posts 2 and resets the engine. onStop posts 4, and state
 * changes and results are ignored.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.aitalk.AitalkResult;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.service.speech.engine.listener.RecognizeCallback;

import java.util.ArrayList;

/**
 * 语音初始化监听
 */
final class SpeechInitListener implements RecognizeCallback
{
    final PluginSpeechView owner;

    SpeechInitListener(PluginSpeechView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(int err)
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
                    // Example: sub-version 1 posts 6; sub-version 2 or higher goes to the import
                    // below.
                    owner.handler.sendEmptyMessage(6);
                }
                else
                {
                    // The external listener posts message 11 at this point, but this one starts
                    // the import directly inside the callback instead of going through the
                    // handler.
                    owner.importContacts();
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
    public void onStateChange(int state)
    {
    }

    @Override
    public void onResults(ArrayList<AitalkResult> results, int status)
    {
    }

    @Override
    public void onStop()
    {
        owner.handler.sendEmptyMessage(4);
    }

}

/*
 * Runs a background step for the speech view. It clears flag 8212, asks the main service for a
 * result on the owner's file path, then clears that path. A result of 0 sets the flag again,
 * reports a package statistic built from the owner's url path and callback value, and posts
 * message 7; any other result posts message 2.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.inputmethod.service.assist.download.DownloadReporter;

import java.util.HashMap;

/**
 * 词库下载线程
 */
final class DictDownloadTask implements Runnable
{
    final PluginSpeechView owner;

    DictDownloadTask(PluginSpeechView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.mainService.setFlag(8212,
                false);
        // 下载词库
        int result = owner.mainService.getPriorityOf(owner.filePath);
        // The path is cleared before the result is checked, so both branches leave the owner
        // without a file path.
        PluginSpeechView.clearFilePath(owner);

        if (result == 0)
        {
            owner.mainService.setFlag(8212,
                    true);
            // 上报
            HashMap<String, String> downLoadData = DownloadReporter.buildPackageStat(
                    13, owner.urlPath,
                    result, owner.getCallbackValue(), null);
            // The report is logged only when it has entries and the assist manager has a logger.
            if (downLoadData != null && !downLoadData.isEmpty())
            {
                if (owner.assistManager.getLogger() != null)
                {
                    owner.assistManager.getLogger()
                            .recordMap(1, downLoadData);
                }
            }

            // 下载成功，显示更新
            owner.handler.sendEmptyMessage(7);
        }
        // 下载失败
        else
        {
            owner.handler.sendEmptyMessage(2);
        }
    }

}

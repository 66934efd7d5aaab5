/*
 * Background job that copies a downloaded hot-word dictionary into the app's files directory and
 * keeps it only if the engine reports it loaded. It always deletes the source file, then posts the
 * outcome to the result handler as message 4.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;

import java.io.File;

/**
 * Installs the hot word dictionary
 * 
 */
final class HotDictDownloadTask implements Runnable
{
    /**
     * Source file path; it holds the dispatcher's fileName and is deleted after the attempt.
     */
    final  String url;
    /**
     * Holds the dispatcher's condition string, which is only reported back as the subtitle.
     */
    final  String savePath;
    final  SyncListener callback;
    final  AssistActionDispatcher dispatcher;

    HotDictDownloadTask(AssistActionDispatcher sd, String sourcePath, String destPath, SyncListener callback)
    {
        dispatcher = sd;
        url = sourcePath;
        savePath = destPath;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        boolean result = true;
        InnerPreferences pref = dispatcher.dataService.getInnerPreferences();
        String fileName = FileHelper.getFilesDirectory(dispatcher.context
                .getApplicationContext()) + File.separator + "hot_dict.dic";
        if (FileHelper.copyPath(url, fileName, true))
        {
            if (dispatcher.smartModel.isLoaded())
            {
                // Writes the stored timestamp back unchanged.
                pref.setHotwordTimestamp(pref.getHotwordTimestamp());
                result = true;
            } else
            {
                // The copy succeeded but the engine is not loaded, so the copied file is removed
                // and failure is reported.
                result = false;
                File fileDest = new File(fileName);
                if (fileDest.exists())
                    fileDest.delete();
            }
        } else
        {
            // The copy failed, so any partly written destination file is deleted.
            result = false;
            File fileDest = new File(fileName);
            if (fileDest.exists())
                fileDest.delete();
        }
        // The source file is removed whether or not the install succeeded.
        File fileSrc = new File(url);
        if (fileSrc.exists())
            fileSrc.delete();

        ServiceRequest serviceData = new ServiceRequest();
        serviceData.subtitle = savePath;
        serviceData.priority = (result ? 0 : 255);
        serviceData.category = url;
        serviceData.action =  callback;
        dispatcher.resultHandler.sendMessage(dispatcher.resultHandler.obtainMessage(4, serviceData));
    }
}

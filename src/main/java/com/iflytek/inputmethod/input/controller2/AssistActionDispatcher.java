/*
 * Routes assist-service file events to the matching installer or service by a numeric type code,
 * and reports outcomes through the caller's SyncListener. Quick cases act inline, while installs
 * that touch files run on TaskRunner. Their results, and dialog launches, are posted to an
 * AssistResultHandler, so the UI reactions happen on the main looper. Collaborators arrive through
 * setters after construction, so the engine, input controller, data service and dialog host must
 * be set before dispatching types that use them. Result codes use 0 for success and 255 for
 * failure or an unsupported type.
 */
package com.iflytek.inputmethod.input.controller2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.inputmethod.input.speech.dict.DictInstaller;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.ServiceRequest;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;

/**
 * Assist service action handler. To handle open view and install events.
 * 
 */
public class AssistActionDispatcher
{
    /**
     * Decoder engine proxy: the dictionary installer receives it, the hot-word task checks
     * isLoaded on it, and the result handler calls isReady on it after a stroke install.
     */
    SmartEngineProxy smartModel;
    InputController inputDataSource;
    DataManager dataService;
    DialogHost dialogHost;
    Context context;
    private ExternalAssistManager assistService;
    /**
     * Created in the constructor and shared with the background tasks, which post their results
     * here instead of calling back from a worker thread.
     */
    AssistResultHandler resultHandler;

    public AssistActionDispatcher(Context con)
    {
        context = con;
        if (resultHandler == null)
            resultHandler = new AssistResultHandler(this);
    }

    /**
     * @param dataService
     *            the dataService to set
     */
    public final void setDataService(DataManager dataService)
    {
        this.dataService = dataService;
    }

    /**
     * Install apk
     * 
     * @param context
     *            Context
     * @param savePath
     *            apk path
     */
    public static void installApkFile(Context context, String savePath)
    {
        Intent intent;
        // A null or empty path leaves the intent null, so nothing is started.
        if (!TextUtils.isEmpty(savePath))
        {
            intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + savePath),
                    "application/vnd.android.package-archive");
        } else
            intent = null;
        // The activity is started only if some activity resolves the intent, which avoids an
        // ActivityNotFoundException.
        if (intent != null && AppUtils.isIntentResolvable(intent, context))
            context.startActivity(intent);
    }

    /**
     * dispatch assist action event
     */
    public final void dispatchAction(String condition, int type,
            String fileName, Bundle bundle, SyncListener callback)
    {
        switch (type)
        {
        case 2:
            new DictInstaller().installAsync(context.getApplicationContext(),
                    smartModel, type, condition, fileName,
                    new DownloadResultCallback(this, callback));
            break;
        case 3:
        case 8:
        case 17:
            // The callback is told 0 right after the installer is launched, without waiting for
            // the package installation itself.
            IntentLauncher.installApk(context, fileName);
            callback.onFileEvent(type, condition, fileName, 0);
            break;
        case 5:
            // Runs on a background thread; DictInstallTask posts message 1 to resultHandler when
            // done.
            TaskRunner.execute(new DictInstallTask(this, fileName, callback, condition));
            break;
        case 6:
            // Arguments go in as fileName, then condition, so the task copies from fileName and
            // reports condition back as its subtitle.
            TaskRunner.execute(new HotDictDownloadTask(this, fileName, condition, callback));            
            break;
        case 7:
        case 20:
            dataService.getDataManager().notifyFileChanged(condition, fileName, callback);
            break;
        case 13:
            ServiceRequest dialogData = new ServiceRequest();
            dialogData.subtitle = condition;
            dialogData.category = fileName;
            dialogData.action =  callback;
            // Posted as message 3 so that the activity launch through dialogHost happens on the
            // main looper.
            resultHandler.sendMessage(resultHandler.obtainMessage(3, dialogData));
            break;
        case 14:
            dataService.getPluginService().sendMessage(condition, fileName, bundle, callback);
            break;
        case 15:
            dataService.getEmojiManager().sendData(condition, fileName, bundle, callback);
            break;
        default:
            // Unsupported types are answered at once with result code 255.
            callback.onFileEvent(type, condition, fileName, 255);
            break;
        }
    }

    /**
     * @param model
     *            the model to set
     */
    public final void setSmartModel(SmartEngineProxy model)
    {
        this.smartModel = model;
    }

    /**
     * @param dataSource
     *            the inputDataSource to set
     */
    public final void setInputDataSource(InputController dataSource)
    {
        this.inputDataSource = dataSource;
    }

    /**
     * @param dialog
     *            the dialog to set
     */
    public final void setDialogHost(DialogHost dialog)
    {
        this.dialogHost = dialog;
    }

    public final void setAssistService(final ExternalAssistManager service)
    {
        assistService = service;    
    }
}

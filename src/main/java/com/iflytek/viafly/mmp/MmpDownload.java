/*
 * Turns a URL from the browser core into a download task for the ExternalAssistManager's download
 * controller. The title and description come from the extra bundle or, when absent, from string
 * resources.
 */
package com.iflytek.viafly.mmp;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.DownloadDirectory;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.mmp.core.webcore.ExternalDownloader;

/**
 * <strong>MMP下载器</strong><br>
 */

public class MmpDownload implements ExternalDownloader
{
    /**
     * 上下文
     */
    private Context context;
    
    /**
     * 操作engine
     */
    private ExternalAssistManager engine;
    
    /**
     * 构造函数
     */
    public MmpDownload(Context c, ExternalAssistManager e)
    {
        this.context = c;
        this.engine = e;
    }
    
    @Override
    public void startDownload(String url, Bundle extra)
    {
        // 获取title
        String title = null;
        String desc = null;
        // A null bundle, or one missing a key, falls back to the resource text for that field
        // alone.
        if (extra != null)
        {
            title = extra.getString("title");
            desc = extra.getString("desc");
        }
        if (title == null)
        {
            title = context.getString(R.string.downloadType_mmp_application);
        }
        if (desc == null)
        {
            desc = context.getString(R.string.downloadType_mmp_application_desc);
        }
        // Without a controller, the request is dropped silently.
        DownloadController controller = engine.getDownloadController();
        if (controller == null)
        {
            return;
        }
        controller.addTask(8, title, desc, url,
                DownloadDirectory.path, 262155);
    }
}

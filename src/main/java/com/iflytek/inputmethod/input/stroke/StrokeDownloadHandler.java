/*
 * Runs the download steps on the handler's thread. StrokeDownloader posts one of three things: a
 * retry of startDownload, the address found by the service query, or a query failure. The handler
 * then acts on that downloader's wait dialog, download controller and error dialog. Because it
 * holds the downloader only weakly, a message that arrives after the downloader has been collected
 * is ignored.
 */
package com.iflytek.inputmethod.input.stroke;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

final class StrokeDownloadHandler extends Handler {
    public static final int MSG_START_DOWNLOAD = 3;
    public static final int MSG_DOWNLOAD_READY = 1;
    public static final int MSG_REQUIRE_FAILED = 2;

    /**
     * A weak reference, so pending or delayed messages do not keep the downloader reachable.
     */
    private WeakReference<StrokeDownloader> outerRef;

    public StrokeDownloadHandler(StrokeDownloader downloader) {
        outerRef = new WeakReference<StrokeDownloader>(downloader);
    }

    @Override
    public final void handleMessage(Message message) {
        StrokeDownloader downloader = outerRef.get();
        if (downloader != null) {
            switch (message.what) {
                case MSG_START_DOWNLOAD : {
                    downloader.startDownload();
                    break;
                }
                case MSG_DOWNLOAD_READY : {
                    DownloadController downloadController = downloader.externalService.getDownloadController();
                    downloader.progressDialog.dismiss();
                    // Every ready message registers a new DownloadDialogHelper observer, which
                    // routes its dialogs through StrokeDownloadCallback.
                    downloadController.addObserver(new DownloadDialogHelper(downloader.context,
                        new StrokeDownloadCallback(downloader), downloadController));
                    // message.obj is the URL string that onBasicInfo took from a valid StrokeInfo.
                    // The file is placed under DownloadUtils' download path.
                    downloadController.addTask(5,
                        downloader.context.getString(R.string.message_downlaod_stroke_title), null,
                        (String)message.obj, DownloadUtils.getDownloadPath(), 2490378);
                    break;
                }
                case MSG_REQUIRE_FAILED : {
                    // The query failed or gave no usable address, so the wait dialog is closed and
                    // an error is shown in its place.
                    downloader.progressDialog.dismiss();
                    downloader.showErrorDialog(downloader.context.getString(R.string.message_downlaod_stroke_title),
                        downloader.context.getString(R.string.message_downlaod_stroke_require_failed));
                    break;
                }
            }
        }
    }
}

/*
 * Handles a tap on a row's download button. It passes the name stored in the row's holder to the
 * adapter's download listener, but only for rows that getView bound as downloadable.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.view.View;

import com.iflytek.common.util.log.DebugLog;

/**
 * 下载按钮处理
 */
final class DownloadClickListener implements View.OnClickListener {
    final ExpressionClassifyAdapter adapter;
    final boolean showDownload;
    final ClassifyViewHolder holder;

    DownloadClickListener(ExpressionClassifyAdapter expressionclassifyadapter, boolean flag, ClassifyViewHolder classifyviewholder) {
        adapter = expressionclassifyadapter;
        showDownload = flag;
        holder = classifyviewholder;
    }

    //点击处理
    @Override
    public final void onClick(View view) {
        // The name is read from the holder when the tap happens, so a recycled row reports
        // whatever getView last stored there. When showDownload is false and a listener exists,
        // the tap does nothing.
        if(showDownload &&adapter.downloadListener!= null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug(ExpressionClassifyAdapter.TAG,"expression: " + holder.expressionName + " item's download button is clicked.");
            }
            adapter.downloadListener.onDownloadClick(holder.expressionName);
        } else if (adapter.downloadListener == null && DebugLog.isDebugLogging()) {
            DebugLog.debug(ExpressionClassifyAdapter.TAG,"DownloadListener is null!");
        }
    }
}

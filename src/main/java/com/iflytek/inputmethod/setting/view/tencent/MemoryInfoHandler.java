/*
 * Main-thread handler that fills TencentPluginView's memory panel when message 1 arrives, which
 * loadView posts 2 seconds after inflating the page. It reads MemoryUtil's usage list, writes the
 * text line and the progress value, swaps the bar to its indeterminate drawable and then enables
 * the download button.
 */
package com.iflytek.inputmethod.setting.view.tencent;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.device.MemoryUtil;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

final class MemoryInfoHandler extends Handler {

    final TencentPluginView view;

    MemoryInfoHandler(TencentPluginView view) {
        super();
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ArrayList<String> memoryInfo = MemoryUtil.getMemoryUsageList();
                // The text is built as entry 1, the label string, then entry 0, separated by
                // spaces; if either entry is null, the error string replaces the whole line.
                if (memoryInfo.get(1) != null && memoryInfo.get(0) != null) {
                    String filterOwn = "";
                    String noUseMemoryCount = "";
                    filterOwn = memoryInfo.get(1);
                    noUseMemoryCount = memoryInfo.get(0);
                    view.memoryTextView.setText(filterOwn + " "
                            + view.context.getResources().getString(R.string.tenxun_plugin_memorytextview) + " "
                            + noUseMemoryCount);// 设置TextView的内容
                } else {
                    view.memoryTextView
                            .setText(view.context.getResources().getString(R.string.tenxun_plugin_error_textview));//否则，设置错误信息
                }
                // Entry 4 must parse as an int; a value above the bar's max, such as 120 with max
                // 100, falls back to 0, so TencentProgressBar never draws a number beyond max.
                if (memoryInfo.get(4) != null && Integer.parseInt(memoryInfo.get(4)) <= view.progressBar.getMax()) {
                    view.progressBar.setProgress(Integer.parseInt(memoryInfo.get(4)));
                } else {
                    view.progressBar.setProgress(0);// 设置ProgressBar进度为0
                }
                view.progressBar.setIndeterminate(true);// 设置ProgressBar在没有具体数值时是否显示进度信息
                view.progressBar.clearAnimation();
                view.progressBar.setIndeterminateDrawable(view.context.getResources().getDrawable(
                        R.drawable.data_bg_2));
                view.progressBar.setBackgroundResource(R.drawable.data_bg_2); // 设置ProgressBar背景图片
                // The button was disabled in loadView, so a download can start only after this
                // first memory update.
                view.downloadButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
}

/*
 * Handles taps on the entries of a FileDialog. Tapping a folder makes it the current folder,
 * refills the dialog's shared file list from it, and refreshes the adapter, path line and title.
 * Tapping a file passes it to the dialog's listener when one is set. When external storage is not
 * mounted, only a toast is shown.
 */
package com.iflytek.common.util.graphics;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.Arrays;

/**
 * [说明]文件选择列表监听器
 * 
 * 
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener
{
    final FileDialog dialog;
    
    FileItemClickListener(FileDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onItemClick(
        AdapterView<?> parent,
        View view,
        int position,
        long id)
    {
        // 没有SD卡，显示提示窗口
        if (!StorageUtils.isExternalStorageMounted())
        {
            // The returned toast is stored back on the dialog so later messages pass the same
            // instance in again.
            dialog.toast = ToastUtils.updateToastText(
                dialog.getContext(),
                dialog.toast,
                dialog.getContext().getResources().getString(R.string.user_phrase_file_alert_no_sdcard));
            return;
        }

        // 目录
        File file = dialog.files.get(position);
        // The file is read before files.clear below, because position indexes the list that gets
        // cleared.
        if (file.isDirectory())
        {
            // 保存当前目录
            dialog.currentDir = file;

            // 更新显示列表
            dialog.files.clear();

            // listFiles returns null for a folder it cannot read, which leaves the list empty.
            // Entries keep the order listFiles returns and are not sorted.
            File[] contents = dialog.currentDir.listFiles();

            if (null != contents)
            {
                dialog.files.addAll(Arrays.asList(contents));
            }

            // 更新显示列表
            dialog.fileAdapter.notifyDataSetChanged();

            // 更新显示的路径
            dialog.pathView.setText(dialog.currentDir.getAbsolutePath());
            // Anywhere except the storage root, the title shows the back button and then the
            // folder name; at the root it shows only the prompt string.
            if (dialog.currentDir.compareTo(FileDialog.sdcardRoot) != 0)
            {
                dialog.titleLayout.removeAllViews();
                dialog.titleText.setText(dialog.currentDir.getName());
                dialog.titleLayout.addView(dialog.backButton);
                dialog.titleLayout.addView(dialog.titleText);
            }
            else
            {
                dialog.titleLayout.removeAllViews();
                dialog.titleText.setText(R.string.user_phrase_file_alert_import_tip);
                dialog.titleLayout.removeView(dialog.backButton);
                dialog.titleLayout.addView(dialog.titleText);
            }
        }
        else if (null != dialog.listener)
        {
            dialog.listener.onFileSelected(file);
        }
    }
}

/*
 * Handles the back button in the FileDialog title bar. It checks that storage is mounted, that the
 * current folder is not the storage root, and that the folder has a parent. It then moves
 * currentDir up one level and refreshes the shared file list, adapter, path line and title the
 * same way a folder tap does. Each failed check shows a toast and leaves the dialog unchanged.
 */
package com.iflytek.common.util.graphics;

import android.view.View;
import android.widget.Toast;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.Arrays;

/**
 * 返回上级目录点击监听器
 * 
 */
final class ParentDirClickListener implements View.OnClickListener
{
    final FileDialog dialog;
    
    ParentDirClickListener(FileDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        // 当前无SD卡，提示一个无SD卡的提示信息
        if (!StorageUtils.isExternalStorageMounted())
        {
            dialog.toast = ToastUtils.updateToastText(
                dialog.getContext(),
                dialog.toast,
                dialog.getContext().getResources().getString(R.string.user_phrase_file_alert_no_sdcard));
            return;
        }

        // 当前在SD卡根目录，更新提示信息
        if (dialog.currentDir.equals(FileDialog.sdcardRoot))
        {
            // equals compares paths, so navigation stops at the storage root even though folders
            // exist above it.
            dialog.toast = ToastUtils.updateToastText(
                dialog.getContext(),
                dialog.toast,
                dialog.getContext().getResources().getString(R.string.user_phrase_file_alert_sdcard));
            return;
        }

        // 获取上级目录，并显示上级文件夹的内容
        File parent = dialog.currentDir.getParentFile();

        // 系统根目录，没有父目录
        if (null == parent)
        {
            // This message uses a new Toast rather than the dialog's shared one.
            Toast.makeText(
                dialog.getContext(),
                dialog.getContext().getResources().getString(R.string.user_phrase_file_alert_root),
                Toast.LENGTH_SHORT).show();
            return;
        }

        // A parent that is not a directory leaves everything unchanged, with no message.
        if (parent.isDirectory())
        {
            // 保存当前目录
            dialog.currentDir = parent;

            // 更新显示列表
            dialog.files.clear();

            // A null result from listFiles leaves the list empty; entries are not sorted.
            File[] contents = dialog.currentDir.listFiles();

            if (null != contents)
            {
                dialog.files.addAll(Arrays.asList(contents));
            }

            // 更新显示列表
            dialog.fileAdapter.notifyDataSetChanged();

            // 更新显示的路径
            dialog.pathView.setText(dialog.currentDir.getAbsolutePath());

            // Reaching the storage root removes the back button and shows the prompt string
            // instead of the folder name.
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
    }
}

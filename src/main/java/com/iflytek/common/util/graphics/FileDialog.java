/*
 * AlertDialog builder for browsing the external storage tree and picking a file. The constructor
 * builds a custom title bar with a back button and folder name, a path line, and a ListView whose
 * FileAdapter wraps the caller's list. The two click listeners receive this builder and change its
 * package fields (currentDir, files, title views, pathView) directly to move between folders. The
 * files list must match currentDir when constructed and must be mutable, because navigation clears
 * and refills it in place. Picking a non-folder entry passes the File to the FileSelectListener;
 * the caller still has to create or show the dialog.
 */
package com.iflytek.common.util.graphics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.List;

/**
 * [说明]一个可以方便的加入程序中的文件选择Dialog，支持多层次的目录访问
 * 
 */
public final class FileDialog extends AlertDialog.Builder
{
    // 系统SD卡的根路径
    static File sdcardRoot = Environment.getExternalStorageDirectory();

    // 标题框
    LinearLayout titleLayout;

    // title back button
    ImageView backButton;

    // title
    TextView titleText;

    // 表示当前路径列表
    File currentDir;

    // 保存当前显示的数据
    List<File> files;

    // 绑定的用户文件选择监听器
    FileSelectListener listener;

    // 显示当前路径的文本
    TextView pathView;

    // toast
    Toast toast;

    // 文件列表适配器
    FileAdapter fileAdapter;

    /**
     * [说明]创建文件选择对话框
     * 
     * @param context Context
     * @param currentDir 当前目录
     * @param files 文件列表
     * @param sl 文件选择监听器
     */
    public FileDialog(
        Context context,
        File currentDir,
        List<File> files,
        FileSelectListener sl)
    {
        // The Builder superclass must be set up with the context before setCustomTitle, setView
        // and setNegativeButton are called below.
        super(context);
        this.currentDir = currentDir;

        // 建立标题
        titleLayout = new LinearLayout(context);

        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleLayout.setPadding((int)context.getResources().getDimension(R.dimen.DIP_10),
                (int)context.getResources().getDimension(R.dimen.DIP_10),
                (int)context.getResources().getDimension(R.dimen.DIP_10),
                (int)context.getResources().getDimension(R.dimen.DIP_10));

        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        backButton = new ImageView(context);
        // The back listener keeps this builder and changes its fields when the user goes up a
        // level.
        backButton.setOnClickListener(new ParentDirClickListener(this));
        backButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_back_nor));
        backButton.setScaleType(ScaleType.FIT_XY);
        backButton.setPadding((int)context.getResources().getDimension(R.dimen.DIP_3),
                (int)context.getResources().getDimension(R.dimen.DIP_3),
                (int)context.getResources().getDimension(R.dimen.DIP_3),
                (int)context.getResources().getDimension(R.dimen.DIP_3));
        
        // The back button is a fixed 32dp square; its image is stretched to fit inside the
        // padding.
        backButton.setLayoutParams(new LayoutParams((int)context.getResources().getDimension(R.dimen.DIP_32),
                (int)context.getResources().getDimension(R.dimen.DIP_32)));

        titleText = new TextView(context);
        // Ellipsizing at the start keeps the end of a long folder name visible.
        titleText.setEllipsize(TruncateAt.START);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        // compareTo compares paths, so 0 means currentDir is exactly the storage root. There the
        // back button is left out and a fixed prompt string replaces the folder name.
        if (this.currentDir.compareTo(sdcardRoot) != 0)
        {
            titleLayout.addView(backButton);
            titleText.setText(this.currentDir.getName());
        }
        else
        {
            titleLayout.removeView(backButton);
            titleText.setText(R.string.user_phrase_file_alert_import_tip);
        }
        // Weight 1 lets the title fill the width left after the back button.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        titleLayout.addView(titleText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1.0f));

        // 设置标题
        setCustomTitle(titleLayout);

        // 保存当前数据
        this.files = files;

        // 设置监听器
        listener = sl;

        // 创建文件夹列表
        LinearLayout viewLayout = new LinearLayout(context);

        // 设置布局参数
        viewLayout.setLayoutParams(
            new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        // 设置布局为垂直
        viewLayout.setOrientation(LinearLayout.VERTICAL);

        // 创建文本框以显示当前的文件夹路径
        pathView = new TextView(context);
        pathView.setEllipsize(TruncateAt.START);
        pathView.setSingleLine(true);
        pathView.setPadding((int)context.getResources().getDimension(R.dimen.DIP_20),
                (int)context.getResources().getDimension(R.dimen.DIP_5),
                (int)context.getResources().getDimension(R.dimen.DIP_20),
                (int)context.getResources().getDimension(R.dimen.DIP_5));

        pathView.setGravity(Gravity.CENTER_VERTICAL);
        // The full absolute path is shown, ellipsized at the start so the deepest folder names
        // stay visible.
        pathView.setText(this.currentDir.getAbsolutePath());
        pathView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            15.0f);
        viewLayout.addView(pathView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        /* 创建文件夹列表 */
        ListView fileList = new ListView(context);

        // 设置监听器
        fileList.setOnItemClickListener(new FileItemClickListener(this));

        // 创建适配器
        fileAdapter = new FileAdapter(context, files);
        // The adapter wraps the same list object stored in this.files, so the listeners' in-place
        // changes appear once they call notifyDataSetChanged.
        fileList.setAdapter(fileAdapter);
        // The list has a fixed height from a dimension resource, so it does not grow or shrink
        // with the number of entries.
        viewLayout.addView(
            fileList,
            new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                (int)context.getResources().getDimension(R.dimen.DIP_300)));

        // 设置Dialog视图
        setView(viewLayout);

        // 添加关闭按钮
        setNegativeButton(context.getResources().getString(R.string.user_phrase_file_alert_close), new NoOpClickListener(this));
    }
}

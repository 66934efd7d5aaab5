/*
 * List adapter that shows one row per File, with a folder or document icon followed by the file's
 * name. It keeps the list it is given, the same object FileDialog and its click listeners refill,
 * so any change to that list must be followed by notifyDataSetChanged. Rows are built in code the
 * first time and then reused through a FileViewHolder stored in the row's tag.
 */
package com.iflytek.common.util.graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * [说明]用于显示文件信息列表的适配器
 * 
 */
public final class FileAdapter extends BaseAdapter
{

    /**
     * The initial empty list is replaced by the constructor argument, which must be non-null
     * because getCount reads its size.
     */
    private List<File> files = new ArrayList<File>();

    /** 文件夹标志图标 */
    private Drawable folderIcon;

    /** 文件标志图标 */
    private Drawable documentIcon;

    public FileAdapter(Context context, List<File> files)
    {
        this.files = files;
        // Both icons are loaded once and shared by every row.
        folderIcon = context.getResources().getDrawable(R.drawable.folder);
        documentIcon = context.getResources().getDrawable(R.drawable.document);
    }

    @Override
    public final int getCount()
    {
        return files.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return files.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position is used as the id, so ids follow list order and change when the list is
        // refilled.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // 生成显示列表
        FileViewHolder holder;

        if (null == convertView)
        {
            // The holder is attached to the new row with setTag, so a recycled convertView brings
            // its views along.
            holder = new FileViewHolder(this);

            Context context = parent.getContext();

            // 创建一个容器
            LinearLayout fileLayout = new LinearLayout(context);
            convertView = fileLayout;
            // 设置容器大小
            fileLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            fileLayout.setPadding((int)context.getResources().getDimension(R.dimen.DIP_20),
                    (int)context.getResources().getDimension(R.dimen.DIP_5),
                    (int)context.getResources().getDimension(R.dimen.DIP_20),
                    (int)context.getResources().getDimension(R.dimen.DIP_5));
            fileLayout.setGravity(Gravity.CENTER_VERTICAL);
            fileLayout.setOrientation(LinearLayout.HORIZONTAL);

            // 创建标志图片
            ImageView iconView = new ImageView(context);
            // This red background is replaced on every bind by the folder or document icon set
            // below.
            iconView.setBackgroundColor(0xFFFF0000);
            iconView.setLayoutParams(new LinearLayout.LayoutParams((int)context.getResources()
                    .getDimension(R.dimen.DIP_30), (int)context.getResources().getDimension(R.dimen.DIP_30)));
            fileLayout.addView(iconView);

            // 创建文件名称
            TextView nameLabel = new TextView(context);
            nameLabel.setPadding((int)context.getResources().getDimension(R.dimen.DIP_10), 0, 0, 0);
            nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            // Weight 1 lets the name take the width left after the icon.
            fileLayout.addView(nameLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1.0f));

            // 保存数据
            holder.icon = iconView;
            holder.nameLabel = nameLabel;
            fileLayout.setTag(holder);
        }
        else
        {
            // convertView comes from an earlier call of this method, so its tag holds the holder
            // set there.
            holder = (FileViewHolder)convertView.getTag();
        }

        // 显示图标
        if (files.get(position).isDirectory())
        {
            // The icon is set as the background, which also replaces the red placeholder color.
            holder.icon.setBackgroundDrawable(folderIcon);
        }
        else
        {
            holder.icon.setBackgroundDrawable(documentIcon);
        }

        // 显示文件名称
        holder.nameLabel.setText(files.get(position).getName());

        return convertView;
    }
}

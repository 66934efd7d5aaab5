/*
 * Holds one list row's icon and name views so FileAdapter can rebind a recycled row without
 * building it again.
 */
package com.iflytek.common.util.graphics;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder
{
    final FileAdapter adapter;
    
    /**
     * 图标
     */
    public ImageView icon;

    /**
     * 文件名称
     */
    public TextView nameLabel;

    /**
     * 构造函数
     */
    FileViewHolder(FileAdapter adapter)
    {
        this.adapter = adapter;
    }
}

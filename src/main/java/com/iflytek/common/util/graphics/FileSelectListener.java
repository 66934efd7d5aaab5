package com.iflytek.common.util.graphics;

import java.io.File;

/**
 * [说明]文件选择监听器
 * 
 * 
 */
public interface FileSelectListener
{
    /**
     * [说明]文件选择事件
     * 
     * @param file 选择的文件
     */
    void onFileSelected(File file);
}

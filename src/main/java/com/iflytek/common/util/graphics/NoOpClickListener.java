/*
 * Click handler for FileDialog's negative button; onClick ignores its arguments and changes no
 * state.
 */
package com.iflytek.common.util.graphics;

import android.content.DialogInterface;

/**
 * 关闭按钮点击监听器
 * 
 * 
 */
final class NoOpClickListener implements DialogInterface.OnClickListener
{
    final FileDialog dialog;
    
    NoOpClickListener(FileDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(
        DialogInterface dialogInterface,
        int which)
    {
        // 不作任何处理，对话框由系统关闭
    }
}

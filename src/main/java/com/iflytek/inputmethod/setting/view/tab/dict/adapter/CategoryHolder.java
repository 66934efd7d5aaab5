package com.iflytek.inputmethod.setting.view.tab.dict.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类别Holder类
 */
final class CategoryHolder
{
    /** 类别图片 */
    ImageView icon;
    /** 类别文字 */
    TextView text;
    
}

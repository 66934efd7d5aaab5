/*
 * Holds one list row's child views and the title of the item last bound to it, so getView can
 * reuse a recycled row and DownloadClickListener can read that title when tapped.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 表情分类视图类
 */
final class ClassifyViewHolder {

    ImageView icon;  //表情头像
    TextView title;  // 表情名称
    TextView summary; // 表情底部简介
    ImageView downloadButton;  //下载按钮
    String expressionName; // 表情名称
    final ExpressionClassifyAdapter adapter;

    /**
     * 构造函数
     */
    ClassifyViewHolder(ExpressionClassifyAdapter expressionclassifyadapter) {
        adapter = expressionclassifyadapter;
    }
}

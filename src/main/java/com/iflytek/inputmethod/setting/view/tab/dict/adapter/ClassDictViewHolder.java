package com.iflytek.inputmethod.setting.view.tab.dict.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 词库holder类
 */
final class ClassDictViewHolder
{
    /**标题*/
    TextView header;
    /**标题内容*/
    View infoContent;
    /**标题*/
    TextView title;
    /**概述*/
    TextView summary;
    /**描述*/
    TextView description;
    /**安装确认框*/
    ImageView installBox;
    /**安装按钮*/
    TextView installButton;
    /**矩形布局*/
    LinearLayout rectLayout;
    /**图片分割线*/
    ImageView divider;
}

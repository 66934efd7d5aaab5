/*
 * Plain holder for the child views of one group row: icon and name, check and arrow images, status
 * and size texts, two progress bars, and an action layout with its icon and text.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class GroupViewHolder {
    ImageView iconView;
    TextView nameView;
    ImageView checkView;
    ImageView arrowView;
    TextView statusView;
    TextView sizeView;
    ProgressBar progressBar;
    ProgressBar smallProgressBar;
    LinearLayout actionLayout;
    ImageView actionIcon;
    TextView actionText;
}

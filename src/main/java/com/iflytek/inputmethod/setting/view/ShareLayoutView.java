package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.share.ShareItem;
import com.iflytek.inputmethod.share.ShareItemAdapter;
import com.iflytek.inputmethod.share.ShareItemCallback;

import java.util.List;

/**
 * Content of FriendShareActivity: a top title, the QR image or the case text as the layout mode
 * says, a bottom title and the grid of share targets.
 */
public class ShareLayoutView extends LinearLayout {
    private final TextView topTitleView;
    private final ImageView qrImageView;
    private final TextView caseView;
    private final TextView bottomTitleView;
    private final ShareItemAdapter adapter;
    private final GridView grid;

    public ShareLayoutView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        topTitleView = new TextView(context);
        topTitleView.setGravity(Gravity.CENTER);
        qrImageView = new ImageView(context);
        qrImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        caseView = new TextView(context);
        bottomTitleView = new TextView(context);
        bottomTitleView.setGravity(Gravity.CENTER);
        grid = new GridView(context);
        grid.setNumColumns(4);
        adapter = new ShareItemAdapter(context);
        addView(topTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(qrImageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(caseView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(bottomTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        setLayoutMode(LayoutMode.TEXT);
    }

    public View getQrImageView() {
        return qrImageView;
    }

    public void setItemSelectedListener(ShareItemCallback listener) {
        adapter.setItemSelectedListener(listener);
    }

    public void setLayoutMode(LayoutMode mode) {
        qrImageView.setVisibility(mode == LayoutMode.IMAGE ? VISIBLE : GONE);
        caseView.setVisibility(mode == LayoutMode.CASE ? VISIBLE : GONE);
    }

    public void setTopTitle(CharSequence title) {
        topTitleView.setText(title);
    }

    public void setBottomTitle(CharSequence title) {
        bottomTitleView.setText(title);
    }

    public void setShareCase(CharSequence text) {
        caseView.setText(text);
    }

    public void setItems(List<ShareItem> items) {
        // the adapter reads its list from the start, so the grid takes it once there is one
        adapter.setItems(items);
        grid.setAdapter(adapter);
    }
}

/*
 * Wraps an inflated layout that holds a hidden title bar, a pull-to-refresh expandable list, and
 * wait, error and empty state views. The panel is not added to this LinearLayout; it is exposed
 * through getPanel. setPhrases creates the GreetingsExpandableAdapter on the first call and
 * otherwise only notifies it, then reveals the list and hides the wait and error views.
 * expandedGroup is shared with GroupExpandListener, which keeps at most one group open, and
 * collapseExpandedGroup folds the group it records.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.util.view.DropExpandableListView;

import java.util.ArrayList;

/**
 * 信息详情界面
 *
 */
public final class GreetingsView extends LinearLayout
{

    /**
     * GreetingsView上下文
     */
    private Context context;
    /**
     * 布局View
     */
    private View panel;
    /**
     * 标题布局
     */
    private RelativeLayout titleLayout;
    /**
     * 标题文字
     */
    private TextView titleText;
    /**
     * title中的返回按钮
     */
    private LinearLayout returnButtonLayout;
    /**
     * 列表View
     */
    DropExpandableListView listView;
    /**
     * 列表适配器
     */
    GreetingsExpandableAdapter adapter;
    /**
     * 等待布局
     */
    private View waitView;
    /**
     * 错误布局
     */
    private LinearLayout errorView;
    /**
     * 信息为空的布局
     */
    private View noContentView;
    /**
     * 展开的Group
     */
    int expandedGroup = -1;

    /**
     * 构造函数
     * @param context: Context
     */
    public GreetingsView(Context context)
    {
        super(context);
        this.context = context;
        if ( null == this.panel )
        {
            this.panel = LayoutInflater.from(context).inflate(
                    R.layout.userphrase_network_view, null);
            this.titleLayout = (RelativeLayout) this.panel
                    .findViewById(R.id.title_layout);
            this.titleText = (TextView) this.panel
                    .findViewById(R.id.userphrase_detail_head_title);
            this.returnButtonLayout = (LinearLayout) this.panel
                    .findViewById(R.id.userphrase_detail_return_btn_layout);
            // The title bar stays hidden until showTitle is called.
            this.titleLayout.setVisibility(View.GONE);
            this.listView = (DropExpandableListView) this.panel
                    .findViewById(R.id.userphrase_detail_listview);
            this.listView.setOnGroupExpandListener(new GroupExpandListener(
                    GreetingsView.this));
            LinearLayout footerView = new LinearLayout(context);
            // The footer is 8 dp tall and uses the list content background colour, which gives
            // padding below the last row.
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.DIP_8)));
            footerView.setBackgroundColor(context.getResources().getColor(
                    R.color.custom_listview_content_bg_color));
            this.listView.addFooterView(footerView);
            // The group indicator and dividers are removed because each row layout draws its own
            // arrow and divider.
            this.listView.setGroupIndicator(null);
            this.listView.setDivider(null);
            // The list stays hidden until setPhrases supplies data.
            this.listView.setVisibility(View.GONE);
            this.waitView = this.panel
                    .findViewById(R.id.userphrase_detail_waitview);
            this.errorView = (LinearLayout) this.panel
                    .findViewById(R.id.userphrase_detail_errview);
            this.noContentView = this.panel
                    .findViewById(R.id.userphrase_detail_nocontentview);
        }
    }
    
    /**
     * 得到布局View
     * @return: 布局View
     */
    public final View getPanel ()
    {
        return this.panel;
    }
    
    /**
     * 设置信息内容
     * @param listData: 信息列表
     * @param callback: 点击回调
     */
    public final void setPhrases(ArrayList<ContentInfo> listData, ActionListener callback)
    {
        // On later calls listData is ignored and the adapter keeps the first list. Updates must
        // therefore be made to that same list in place before this method notifies the adapter.
        if ( null == this.adapter )
        {
            this.adapter = new GreetingsExpandableAdapter(context, listData);
            this.adapter.setCallback(callback);
            this.listView.setAdapter(this.adapter);
        }
        else
        {
            this.adapter.notifyDataSetChanged();
        }
        // Stamps the refresh time and ends any pull-to-refresh in progress on the list.
        this.listView.setRefreshDate(System.currentTimeMillis());
        this.listView.onRefreshComplete();
        this.listView.setVisibility(View.VISIBLE);
        this.waitView.setVisibility(View.GONE);
        // noContentView is left as it is, so whatever visibility it had before stays.
        this.errorView.setVisibility(View.GONE);
    }

    /**
     * 显示标题
     * @param title: 标题
     */
    public final void showTitle(String title)
    {
        this.titleLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(title);
    }
    
    /**
     * 折叠已经展开的Group
     */
    public final void collapseExpandedGroup ()
    {
        // -1 means no group has expanded yet. The field is not reset after collapsing, so a repeat
        // call collapses the same group again, which the list treats as a no-op.
        if ( expandedGroup != -1 )
        {
            this.listView.collapseGroup(expandedGroup);
        }
    }
    
    /**
     * 显示等待布局
     */
    public final void showWaitView ()
    {
        // Each of the three show methods makes one state view visible and hides the other two,
        // without touching the list's visibility.
        this.waitView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.noContentView.setVisibility(View.GONE);
    }
    
    /**
     * 显示错误布局
     */
    public final void showErrorView ()
    {
        this.waitView.setVisibility(View.GONE);
        this.noContentView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 显示空信息的布局
     */
    public final void showEmptyView ()
    {
        this.noContentView.setVisibility(View.VISIBLE);
        this.waitView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
    }
    
    /**
     * 得到列表
     * @return 列表View
     */
    public final DropExpandableListView getListView()
    {
        return this.listView;
    }
    
    /**
     * 得到错误布局
     * @return 错误布局
     */
    public final LinearLayout getErrorView ()
    {
        return this.errorView;
    }
    
    /**
     * 得到TitleView中的返回View
     * @return 返回按钮布局
     */
    public final LinearLayout getReturnButtonLayout ()
    {
        return this.returnButtonLayout;
    }
}

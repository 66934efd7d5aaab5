/*
 * Feeds an expandable list in which each ContentInfo item is a group row and each group has at
 * most one child, a bar of insert, copy and share buttons. Group rows show the item's trimmed text
 * and set their divider from the selection and expansion state. Building a child row stores that
 * group's text in currentText, which the three click listeners pass on to callback. setCallback
 * has to be called before any button is clicked, and setSelectedGroup is kept current by
 * GroupExpandListener when a group expands.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;
import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 信息详情界面的列表适配器
 *
 */
public final class GreetingsExpandableAdapter extends BaseExpandableListAdapter
{

    /**
     * 上下文
     */
    private Context context;
    /**
     * 信息列表
     */
    private ArrayList<ContentInfo> items;
    /**
     * 是否显示箭头图标
     */
    private boolean hideChildren;
    /**
     * 记录被选中的模板
     */
    private int selectedGroup = -1;
    /**
     * ActionListener
     */
    ActionListener callback;
    /**
     * LayoutInflater
     */
    private LayoutInflater inflater;
    /**
     * 当前文字信息
     */
    String currentText;
    
    /**
     * 构造函数
     * @param context: Context
     * @param listData: 信息列表
     */
    public GreetingsExpandableAdapter(Context context, ArrayList<ContentInfo> listData)
    {
        this.context = context;
        this.items = listData;
        // False means every group has one child and the arrow icon is hidden; nothing else in this
        // class changes it.
        this.hideChildren = false;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置回调监听
     * @param callback: 回调监听器
     */
    public final void setCallback(ActionListener callback)
    {
        this.callback = callback;
    }
    
    /**
     * 设置被选中的Group
     * @param position: Group位置（坐标）
     */
    public final void setSelectedGroup(int position)
    {
        this.selectedGroup = position;
    }
    
    @Override
    public final int getGroupCount()
    {
        return this.items.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition)
    {
        // Each group has either no child or exactly one: the button bar.
        return this.hideChildren ? 0 : 1;
    }

    @Override
    public final Object getGroup(int groupPosition)
    {
        return this.items.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition)
    {
        // The button row needs no data object, because getChildView reads the group's item
        // directly.
        return null;
    }

    @Override
    public final long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds()
    {
        // Ids are plain positions, so they shift whenever the item list changes and cannot be
        // reported as stable.
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {
        GroupViewHolder holder = null;
        // A new row is inflated once and its child views are cached in a GroupViewHolder stored as
        // the tag; a recycled row gets that holder back instead of searching again.
        if ( null == convertView )
        {
            convertView = this.inflater.inflate(
                    R.layout.userphrase_listview_item, null);
            holder = new GroupViewHolder(GreetingsExpandableAdapter.this);
            holder.layout = (RelativeLayout) convertView.findViewById(
                    R.id.item_layout);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.item_text);
            holder.divider = (ImageView) convertView
                    .findViewById(R.id.item_divider);
            holder.arrow = (ImageView) convertView
                    .findViewById(R.id.item_arrow);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The divider is hidden only under the selected group while it is expanded. For example,
        // with selectedGroup 2, an expanded row 2 hides it, while a collapsed row 2 or any other
        // row shows it.
        if ( groupPosition == this.selectedGroup && isExpanded )
        {
            holder.divider.setVisibility(View.GONE);
        }
        else
        {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The arrow is shown only when children are hidden, so it never appears alongside a button
        // bar.
        if ( this.hideChildren )
        {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.arrow.setVisibility(View.GONE);
        }
        // A GreetingsEntity shows its content and any other item shows its title. Both are
        // trimmed, and a null value throws.
        if ( this.items.get(groupPosition) instanceof GreetingsEntity )
        {
            holder.textView.setText(((GreetingsEntity) this.items.get(
                    groupPosition)).getDataContent().trim());
        }
        else
        {
            holder.textView.setText(this.items.get(groupPosition).getTitle().trim());
        }
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        // currentText is overwritten every time a child row is built. With one child per group, it
        // ends up holding the text of the group that was built last.
        if ( this.items.get(groupPosition) instanceof GreetingsEntity )
        {
            this.currentText = ((GreetingsEntity) this.items.get(groupPosition)).getDataContent().trim();
        }
        else
        {
            this.currentText = this.items.get(groupPosition).getTitle().trim();
        }
        // Listeners are attached only when the row is inflated. A recycled row keeps listeners
        // that read adapter.currentText at click time, so they need no rebinding.
        if ( null == convertView )
        {
            convertView = this.inflater.inflate(
                    R.layout.userphrase_option_button_view, null);
            Button insertButton = (Button) convertView
                    .findViewById(R.id.insert);
            Button copyButton = (Button) convertView
                    .findViewById(R.id.copy);
            Button shareButton = (Button) convertView
                    .findViewById(R.id.share);
            // 绑定事件
            insertButton.setOnClickListener(new InsertClickListener(
                    GreetingsExpandableAdapter.this));
            copyButton.setOnClickListener(new CopyClickListener(
                    GreetingsExpandableAdapter.this));
            shareButton.setOnClickListener(new ShareClickListener(
                    GreetingsExpandableAdapter.this));
        }
        return convertView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child row reports itself as selectable.
        return true;
    }
}

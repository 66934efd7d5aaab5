/*
 * Backs an expandable list in which every phrase is a group row and each group has exactly one
 * child row of modify, delete and set-top buttons. The row count and text come from the
 * PhraseDataSource. Each click becomes a small listener object that carries the group position and
 * calls back into the PhraseItemActionListener. Rows are reused through view holders stored as
 * view tags, and showModify and isFull decide which labels and controls each row shows.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.smartisan.R;

public final class PhraseExpandListAdapter extends BaseExpandableListAdapter
{
    private Context context;
    /**
     * Chooses the child row's modify label and whether group rows show the look button.
     */
    private boolean showModify;
    PhraseItemActionListener listener;
    /**
     * Package-visible so the group click listeners can check their captured position against the
     * current entry count.
     */
    PhraseDataSource dataSource;
    /**
     * Fixed at construction; when true, group rows hide their look, divider and expand views.
     */
    private boolean isFull;
    /**
     * Read only by the debug log in getGroupView.
     */
    private PhraseListMode listMode;

    public PhraseExpandListAdapter(Context context, boolean showModify, PhraseItemActionListener listener,
                                   boolean isFull, PhraseDataSource dataSource, PhraseListMode listMode) {
        this.context = context;
        this.showModify = showModify;
        this.listener = listener;
        this.listMode = listMode;
        this.dataSource = dataSource;
        this.isFull = isFull;
    }

    /**
     * No change notification is sent here, so visible rows keep their old labels until the list
     * rebinds them.
     */
    public final void setShowModify(boolean showModify)
    {
        this.showModify = showModify;
    }

    /**
     * Rows are read by position through dataSource, so no group or child object is exposed.
     */
    public final Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    /**
     * Every id is 0 and hasStableIds is false, so the list cannot tell rows apart by id.
     */
    public final long getChildId(int groupPosition, int childPosition)
    {
        return 0L;
    }

    /**
     * Binds the single action row under a group. Each button listener gets groupPosition rather
     * than childPosition, because every group has exactly one child.
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder holder;
        // On first use the row is inflated and its views are cached in a holder set as the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            holder = new ChildViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.user_phrase_expand_list_child_item, null);
            holder.modifyContainer = ((LinearLayout)convertView.findViewById(R.id.modify_btn_container));
            holder.modifyView = ((TextView)convertView.findViewById(R.id.modify_tv));
            holder.deleteContainer = ((LinearLayout)convertView.findViewById(R.id.delete_btn_container));
            holder.setTopContainer = ((LinearLayout)convertView.findViewById(R.id.set_top_btn_container));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }
        // The label is reset on every bind because a recycled row may still carry the other label.
        if (this.showModify)
            holder.modifyView.setText(R.string.user_phrase_expand_list_modify_group_text);
        else
            holder.modifyView.setText(R.string.user_phrase_expand_list_modify_text);
        // Fresh listeners replace those from the row's previous binding, so a recycled row never
        // reports its old position.
        holder.modifyContainer.setOnClickListener(new ChildModifyClickListener(this, groupPosition));
        holder.deleteContainer.setOnClickListener(new ChildDeleteClickListener(this, groupPosition));
        holder.setTopContainer.setOnClickListener(new ChildSetTopClickListener(this, groupPosition));
        return convertView;
    }

    /**
     * Exactly one child per group: the action row.
     */
    public final int getChildrenCount(int groupPosition)
    {
        return 1;
    }

    public final Object getGroup(int groupPosition)
    {
        return null;
    }

    /**
     * Requires a non-null dataSource. With PhrasePageView as the source, a page with no group yet
     * gives 0 rows.
     */
    public final int getGroupCount()
    {
        return this.dataSource.getEntryCount();
    }

    public final long getGroupId(int groupPosition)
    {
        return 0L;
    }

    /**
     * Binds one phrase row: its text, line limit, click targets and expand icon.
     */
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder holder;
        if (DebugLog.isEnabled())
            DebugLog.debug("UserPhraseListAdapter", "getGroupView: " + this.listMode.name());
        if (convertView == null) {
            holder = new GroupViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.user_phrase_expand_list_group_item, null);
            holder.leftContainer = ((LinearLayout)convertView.findViewById(R.id.left_container));
            holder.lookView = ((TextView)convertView.findViewById(R.id.look_tv));
            holder.dividerView = ((ImageView)convertView.findViewById(R.id.user_phrase_group_divider));
            holder.contentView = ((TextView)convertView.findViewById(R.id.group_content_tv));
            holder.expandView = ((ImageView)convertView.findViewById(R.id.expand_img));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        holder.contentView.setText(this.dataSource.getPhraseContent(groupPosition));
        // The row is multi-line and capped at 3 lines unless the source reports available, which
        // lifts the cap to 65535. For PhrasePageView, available means settings exist and the
        // show-all setting is on.
        holder.contentView.setSingleLine(false);
        if (this.dataSource == null || !this.dataSource.isAvailable())
            holder.contentView.setMaxLines(3);
        else
            holder.contentView.setMaxLines(65535);
        // Tapping the text area sends onGroupClick with false; the listener is rebuilt on every
        // bind so that it carries the current position.
        holder.leftContainer.setOnClickListener(new GroupToggleClickListener(this, groupPosition));
        // A full list hides the look, divider and expand views and leaves the expand icon unset.
        if (this.isFull) {
            holder.lookView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.expandView.setVisibility(View.GONE);
        } else {
            // The look button appears only when showModify is set, and it reports onGroupClick
            // with true.
            if (this.showModify) {
                holder.lookView.setVisibility(View.VISIBLE);
                holder.lookView.setOnClickListener(new GroupLookClickListener(this, groupPosition));
            } else {
                holder.lookView.setVisibility(View.GONE);
            }
            // The icon follows the expansion state the list passes in for this bind.
            if (isExpanded)
                holder.expandView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.class_dict_pull_away));
            else
                holder.expandView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.class_dict_pull_down));
        }
        return convertView;
    }

    public final boolean hasStableIds()
    {
        return false;
    }

    /**
     * Child rows are selectable; the buttons inside them carry the actual actions.
     */
    public final boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}

/*
 * Presents owner.items as an expandable list: each download is one group row, with exactly one
 * child row of buttons below it. Group rows show icon, name, size or progress text, status text, a
 * progress bar and an action button. The action button's layout is tagged "STATUS_FINISHED",
 * "STATUS_STOPPED", "STATUS_ERROR" or "STATUS_RUNNING" so touch handling can read the state. Every
 * touchable view gets a fresh listener on each bind that reports to the single
 * OnDownloadItemTouchListener. Views are recycled through holder objects stored as tags, and rows
 * are found by position in owner.items, not by id.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.res.Resources;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.smartisan.R;

final class DownloadListAdapter
  extends BaseExpandableListAdapter
{
  /**
   * Set by setListener; the touch listeners read it when a touch happens, so it must be set before
   * rows are touched.
   */
  OnDownloadItemTouchListener listener;
  final DownloadTab owner;
  
  DownloadListAdapter(DownloadTab owner)
  {
    this.owner = owner;
  }
  
  DownloadListAdapter(DownloadTab owner, byte unused)
  {
    this(owner);
  }
  
  public final void setListener(OnDownloadItemTouchListener l)
  {
    this.listener = l;
  }
  
  /**
   * getChild and getGroup return null and every id is 0, so rows are always bound straight from
   * owner.items by position.
   */
  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    return null;
  }
  
  @Override
  public final long getChildId(int groupPosition, int childPosition)
  {
    return 0L;
  }
  
  /**
   * Builds or recycles the button row under an expanded group and shows only the buttons that fit
   * the task's state.
   */
  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ItemViewHolder itemViewHolder;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.browser_download_item_child_phone, null);
      itemViewHolder = new ItemViewHolder();
      // The holder names do not match the ids: titleView holds the redownload button, sizeView the
      // space button and statusView the delete button.
      itemViewHolder.titleView = ((TextView)convertView.findViewById(R.id.setting_redownload_btn));
      itemViewHolder.sizeView = ((TextView)convertView.findViewById(R.id.setting_download_space_btn));
      itemViewHolder.statusView = ((TextView)convertView.findViewById(R.id.setting_deldownload_btn));
      convertView.setTag(itemViewHolder);
    }
    else
    {
      itemViewHolder = (ItemViewHolder)convertView.getTag();
    }
    // With items null or the position out of range, the recycled view is returned unchanged.
    if ((this.owner.items != null) && (groupPosition >= 0) && (groupPosition < this.owner.items.size()))
    {
      DownloadObserverInfo task = (DownloadObserverInfo)this.owner.items.get(groupPosition);
      // An unfinished task with status 6 shows all three buttons; any other unfinished task shows
      // only the delete button. A finished task, or type 14 with status 8, also shows only delete.
      // getGroupView sets status 6 on environment errors, and this check then sees it.
      if ((!DownloadTab.isFinishedStatus(task.getStatus())) && ((task.getType() != 14) || (task.getStatus() != 8)))
      {
        if (task.getStatus() == 6)
        {
          itemViewHolder.titleView.setVisibility(View.VISIBLE);
          itemViewHolder.sizeView.setVisibility(View.VISIBLE);
          itemViewHolder.statusView.setVisibility(View.VISIBLE);
        }
        else
        {
          itemViewHolder.titleView.setVisibility(View.GONE);
          itemViewHolder.sizeView.setVisibility(View.GONE);
          itemViewHolder.statusView.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        itemViewHolder.titleView.setVisibility(View.GONE);
        itemViewHolder.sizeView.setVisibility(View.GONE);
        itemViewHolder.statusView.setVisibility(View.VISIBLE);
      }
      // New listeners are made on every bind so a recycled row reports its current task and
      // position.
      itemViewHolder.titleView.setOnTouchListener(new RedownloadTouchListener(this, task, groupPosition));
      itemViewHolder.statusView.setOnTouchListener(new DeleteTouchListener(this, task, groupPosition));
    }
    return convertView;
  }
  
  @Override
  public final int getChildrenCount(int groupPosition)
  {
    // Each group has exactly one child: the button row.
    return 1;
  }
  
  @Override
  public final Object getGroup(int groupPosition)
  {
    return null;
  }
  
  @Override
  public final int getGroupCount()
  {
    if (this.owner.items != null) {
      return this.owner.items.size();
    }
    return 0;
  }
  
  @Override
  public final long getGroupId(int groupPosition)
  {
    return 0L;
  }
  
  /**
   * Binds one download row: the name, the progress bar choice, size and status text, then the
   * action button's label, icon, tag and arrow.
   */
  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    GroupViewHolder groupViewHolder;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.owner.context).inflate(R.layout.browser_download_item_phone, null);
      groupViewHolder = new GroupViewHolder();
      groupViewHolder.iconView = ((ImageView)convertView.findViewById(R.id.setting_download_icon));
      groupViewHolder.arrowView = ((ImageView)convertView.findViewById(R.id.setting_download_icon_bg));
      groupViewHolder.nameView = ((TextView)convertView.findViewById(R.id.setting_download_title));
      groupViewHolder.sizeView = ((TextView)convertView.findViewById(R.id.setting_progress_text));
      groupViewHolder.statusView = ((TextView)convertView.findViewById(R.id.setting_progress_status));
      groupViewHolder.progressBar = ((ProgressBar)convertView.findViewById(R.id.setting_download_run_progress));
      groupViewHolder.smallProgressBar = ((ProgressBar)convertView.findViewById(R.id.setting_download_stop_progress));
      groupViewHolder.actionIcon = ((ImageView)convertView.findViewById(R.id.setting_download_selected_arrow));
      groupViewHolder.actionLayout = ((LinearLayout)convertView.findViewById(R.id.setting_downloading_btn_linearLayout));
      groupViewHolder.actionText = ((TextView)convertView.findViewById(R.id.setting_download_btn_text));
      groupViewHolder.checkView = ((ImageView)convertView.findViewById(R.id.setting_download_btn_image));
      convertView.setTag(groupViewHolder);
    }
    else
    {
      groupViewHolder = (GroupViewHolder)convertView.getTag();
    }
    // With items null or the position out of range, the recycled view keeps its old contents.
    if ((this.owner.items != null) && (groupPosition >= 0) && (groupPosition < this.owner.items.size()))
    {
      DownloadObserverInfo task = (DownloadObserverInfo)this.owner.items.get(groupPosition);
      Resources res = this.owner.context.getResources();
      groupViewHolder.iconView.setImageDrawable(this.owner.getIconDrawable(task));
      groupViewHolder.arrowView.setBackgroundResource(R.drawable.setting_download_pre_image_bg);
      String name = task.getFileName();
      // The name falls back to the last path segment of the file path, then of the url, then the
      // unknown-name string: "dir/x.apk" gives "x.apk". A path with no slash gives lastIndexOf -1
      // and keeps the whole string.
      if (name == null)
      {
        String path = task.getFilePath();
        if (path == null) {
          path = task.getUrl();
        }
        if (path != null) {
          name = path.substring(path.lastIndexOf("/") + 1);
        }
        if (name == null) {
          name = res.getString(R.string.download_unknown_filename);
        }
      }
      groupViewHolder.nameView.setText(name);
      // A non-zero environment error forces the small bar and the error display, even for a task
      // whose status says it is running.
      int error = DownloadUtils.checkEnvironment(this.owner.context);
      long totalSize = task.getTotalSize();
      ProgressBar speedView;
      // The large bar shows only for status 0, 1 or 3 with no environment error; every other case
      // uses the small bar.
      if (((task.getStatus() != 1) && (task.getStatus() != 3) && (task.getStatus() != 0)) || (error != 0))
      {
        groupViewHolder.progressBar.setVisibility(View.GONE);
        groupViewHolder.smallProgressBar.setVisibility(View.VISIBLE);
        speedView = groupViewHolder.smallProgressBar;
      }
      else
      {
        groupViewHolder.progressBar.setVisibility(View.VISIBLE);
        groupViewHolder.smallProgressBar.setVisibility(View.GONE);
        speedView = groupViewHolder.progressBar;
      }
      // Type 14 downloads with status 8 are shown as finished as well.
      if ((DownloadTab.isFinishedStatus(task.getStatus())) || ((task.getType() == 14) && (8 == task.getStatus())))
      {
        groupViewHolder.sizeView.setVisibility(View.VISIBLE);
        groupViewHolder.sizeView.setTextColor(res.getColor(R.color.setting_download_finishi_text_color));
        groupViewHolder.statusView.setVisibility(View.GONE);
        groupViewHolder.progressBar.setVisibility(View.GONE);
        groupViewHolder.smallProgressBar.setVisibility(View.GONE);
        groupViewHolder.sizeView.setText(res.getString(R.string.download_success, new Object[] { Formatter.formatFileSize(this.owner.context, totalSize) }));
      }
      else
      {
        StringBuilder result = new StringBuilder();
        // Progress is a whole percentage: 524288 of 2097152 bytes gives 52428800 / 2097152 = 25.
        // An unknown total (0 or less) makes the bar indeterminate and leaves the size text empty.
        if (totalSize > 0L)
        {
          long downloadSize = task.getDownloadedSize();
          int progress = (int)(downloadSize * 100L / totalSize);
          result.append(Formatter.formatFileSize(this.owner.context, downloadSize)).append("/").append(Formatter.formatFileSize(this.owner.context, totalSize));
          speedView.setIndeterminate(false);
          speedView.setProgress(progress);
        }
        else
        {
          speedView.setIndeterminate(true);
        }
        groupViewHolder.sizeView.setTextColor(res.getColor(R.color.setting_download_text_color));
        // Status 5 keeps the bytes-so-far text and adds the stopped status.
        if (task.getStatus() == 5)
        {
          speedView.setIndeterminate(false);
          groupViewHolder.sizeView.setVisibility(View.VISIBLE);
          groupViewHolder.statusView.setVisibility(View.VISIBLE);
          groupViewHolder.sizeView.setText(result.toString());
          groupViewHolder.statusView.setText(res.getText(R.string.download_stop_status));
        }
        else if ((task.getStatus() == 6) || (error != 0))
        {
          speedView.setIndeterminate(false);
          groupViewHolder.sizeView.setVisibility(View.GONE);
          groupViewHolder.statusView.setVisibility(View.VISIBLE);
          // The task itself is set to status 6, so the action section below and the child row
          // treat an environment error like a task error and offer retry.
          task.setStatus(6);
          if (error != 0) {
            groupViewHolder.statusView.setText(DownloadUtils.getErrorMessage(this.owner.context, error));
          } else {
            groupViewHolder.statusView.setText(DownloadUtils.getErrorMessage(this.owner.context, task.getErrorCode()));
          }
        }
        else if (task.getStatus() == 1)
        {
          groupViewHolder.sizeView.setVisibility(View.VISIBLE);
          groupViewHolder.statusView.setVisibility(View.GONE);
          groupViewHolder.sizeView.setText(res.getText(R.string.download_pending));
        }
        else
        {
          groupViewHolder.sizeView.setVisibility(View.VISIBLE);
          groupViewHolder.statusView.setVisibility(View.GONE);
          groupViewHolder.sizeView.setText(result.toString());
        }
      }
      // The same finished test as above picks the action: finished rows get check, install or
      // delete by type, status 5 offers continue, errors offer retry, and anything else offers
      // pause.
      if ((DownloadTab.isFinishedStatus(task.getStatus())) || ((task.getType() == 14) && (8 == task.getStatus())))
      {
        groupViewHolder.actionLayout.setTag("STATUS_FINISHED");
        switch (task.getType())
        {
        case 1: 
        case 2: 
        case 7: 
        case 9: 
        case 13: 
        case 15: 
          groupViewHolder.checkView.setImageResource(R.drawable.setting_download_view);
          groupViewHolder.actionText.setText(res.getString(R.string.button_text_check));
          break;
        case 3: 
        case 6: 
        case 8: 
        case 16: 
        case 17: 
          groupViewHolder.checkView.setImageResource(R.drawable.setting_download_open);
          groupViewHolder.actionText.setText(res.getString(R.string.download_item_action_install));
          break;
        case 14: 
          // Type 14 picks the label from the file extension: a path ending in ".apk" gets install,
          // any other gets check.
          if (task.getFilePath().endsWith(".apk"))
          {
            groupViewHolder.checkView.setImageResource(R.drawable.setting_download_open);
            groupViewHolder.actionText.setText(res.getString(R.string.download_item_action_install));
          }
          else
          {
            groupViewHolder.checkView.setImageResource(R.drawable.setting_download_view);
            groupViewHolder.actionText.setText(res.getString(R.string.button_text_check));
          }
          break;
        // Types not listed above get delete, which also hides the arrow below.
        default: 
          groupViewHolder.checkView.setImageResource(R.drawable.setting_download_del_gray);
          groupViewHolder.actionText.setText(res.getString(R.string.download_item_action_delete));
          break;
        }
        groupViewHolder.actionText.setTextColor(res.getColor(R.color.setting_download_btn_normal_text_color));
      }
      else if (task.getStatus() == 5)
      {
        groupViewHolder.actionLayout.setTag("STATUS_STOPPED");
        groupViewHolder.checkView.setImageResource(R.drawable.setting_download_download);
        groupViewHolder.actionText.setText(res.getString(R.string.download_item_action_continue));
        groupViewHolder.actionText.setTextColor(res.getColor(R.color.setting_download_btn_download_text_color));
      }
      else if ((task.getStatus() == 6) || (error != 0))
      {
        groupViewHolder.actionLayout.setTag("STATUS_ERROR");
        groupViewHolder.checkView.setImageResource(R.drawable.setting_download_download);
        groupViewHolder.actionText.setText(res.getString(R.string.download_item_action_retry));
        groupViewHolder.actionText.setTextColor(res.getColor(R.color.setting_download_btn_normal_text_color));
        groupViewHolder.actionText.setTextColor(res.getColor(R.color.setting_download_btn_download_text_color));
      }
      else
      {
        groupViewHolder.actionLayout.setTag("STATUS_RUNNING");
        groupViewHolder.checkView.setImageResource(R.drawable.setting_download_pause);
        groupViewHolder.actionText.setText(res.getString(R.string.download_item_action_pause));
        groupViewHolder.actionText.setTextColor(res.getColor(R.color.setting_download_btn_pause_text_color));
      }
      groupViewHolder.actionLayout.setOnTouchListener(new ActionTouchListener(this, task, groupPosition));
      // The arrow is hidden when the action is delete; this compares the shown text with the
      // delete string, and otherwise points up when expanded and down when collapsed.
      if (!groupViewHolder.actionText.getText().equals(res.getString(R.string.download_item_action_delete)))
      {
        groupViewHolder.actionIcon.setVisibility(View.VISIBLE);
        if (isExpanded) {
          groupViewHolder.actionIcon.setImageDrawable(res.getDrawable(R.drawable.setting_download_arrow_up));
        } else {
          groupViewHolder.actionIcon.setImageDrawable(res.getDrawable(R.drawable.setting_download_arrow_down));
        }
      }
      else
      {
        groupViewHolder.actionIcon.setVisibility(View.INVISIBLE);
      }
    }
    return convertView;
  }
  
  @Override
  public final boolean hasStableIds()
  {
    // Ids are all 0, so they cannot be stable.
    return false;
  }
  
  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return false;
  }
}

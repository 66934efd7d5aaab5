/*
 * Builds the ordered share target lists for a chooser: a full list and a short preferred row.
 * Targets come from ShareUtils.queryShareTargets; when WeChatShare is available, that package's
 * resolved activities are swapped for synthetic friend and timeline entries. The preferred row
 * starts from the configured preferred packages, is padded or trimmed to a fixed size, and gets a
 * trailing more item when the full list holds more. Call loadShareTargets before either getter;
 * until then both return null.
 */
package com.iflytek.inputmethod.share;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.share.wechat.WeChatShare;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareTargetManager
{
  private List<ShareItem> shareTargets;
  private List<ShareItem> preferredTargets;
  private ArrayList<ShareItem> otherTargets;
  private Context context;

  public ShareTargetManager(Context context)
  {
    this.context = context;
  }

  public final void loadShareTargets(String[] mimeTypes, String[] packages, boolean forceImageType, boolean withCurrentWindow)
  {
    this.shareTargets = ShareUtils.queryShareTargets(this.context, mimeTypes, packages, forceImageType);
    if (WeChatShare.isAvailable(this.context))
    {
      List<ShareItem> weChatTargets = new ArrayList<ShareItem>();
      Iterator<ShareItem> iterator = this.shareTargets.iterator();
      while (iterator.hasNext())
      {
        ShareItem item = iterator.next();
        if (item.getPackageName().equalsIgnoreCase("com.tencent.mm"))
          weChatTargets.add(item);
      }
      // The package's own resolved activities are removed so that only the synthetic entries added
      // below represent it.
      this.shareTargets.removeAll(weChatTargets);
      List<ShareItem> targets = this.shareTargets;
      String label = this.context.getString(R.string.wx_share_to_friend);
      Drawable icon = this.context.getResources().getDrawable(R.drawable.share_to_friend);
      ShareItem friendItem = new ShareItem();
      friendItem.setLabel(label);
      friendItem.setPackageName("com.tencent.mm");
      friendItem.setClassName("com.tencent.mm.ui.tools.ShareImgUI");
      friendItem.setIcon(icon);
      targets.add(0, friendItem);
      if (WeChatShare.supportsTimeline())
      {
          // This is inserted at index 0 after the friend item, so the order is timeline, friend,
          // then the remaining targets.
          this.shareTargets.add(0, createTarget(this.context
            .getString(R.string.wx_share_to_timeline), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", this.context
              .getResources().getDrawable(R.drawable.share_to_time_line_icon)));
      }
    }
    // With no targets, preferredTargets keeps its previous value, which is null before the first
    // successful load.
    if ((this.shareTargets != null) && (this.shareTargets.size() > 0))
    {
      String[] preferredPackages = this.context.getResources().getStringArray(R.array.preferential_share_apps_packages);
      this.preferredTargets = ShareUtils.filterTargets(this.context, this.shareTargets, preferredPackages);
      this.otherTargets = new ArrayList<ShareItem>(this.shareTargets);
      this.otherTargets.removeAll(this.preferredTargets);
      if (withCurrentWindow)
      {
        String currentWindowLabel = this.context.getString(R.string.share_current_window);
        Drawable currentWindowIcon = this.context.getResources().getDrawable(R.drawable.share_current_window_ic);
        ShareItem currentWindowItem = new ShareItem();
        currentWindowItem.setLabel(currentWindowLabel);
        currentWindowItem.setIcon(currentWindowIcon);
        this.preferredTargets.add(0, currentWindowItem);
      }
      // The full list is the preferred targets, including any current-window item, followed by the
      // rest. It is built before the padding below, so padding adds no duplicates to it.
      this.shareTargets = new ArrayList<ShareItem>(this.preferredTargets);
      this.shareTargets.addAll(this.shareTargets.size(), this.otherTargets);
      // Sizes 2 and 5 stay as they are. Below 2 the row is padded to 2, sizes 3 or 4 are padded to
      // 5, and above 5 the row is cut to 5, always filling from the front of otherTargets.
      // Example: 3 preferred and 10 others add min(5-3, 10)=2 for 5 entries; 1 preferred and no
      // others add min(1, 0)=0.
      if (this.preferredTargets.size() < 2)
      {
         List<ShareItem> others = this.otherTargets;
         this.preferredTargets.addAll(others.subList(0, min(2 - this.preferredTargets.size(), others
                 .size())));
      }
      else if ((this.preferredTargets.size() > 2) && (this.preferredTargets.size() < 5))
      {
         List<ShareItem> others = this.otherTargets;
         this.preferredTargets.addAll(others.subList(0, min(5 - this.preferredTargets.size(), others
                 .size())));
      }
      else if (this.preferredTargets.size() > 5)
      {
         List<ShareItem> preferred = this.preferredTargets;
        this.preferredTargets = preferred.subList(0, min(5, preferred.size()));
      }
      // The more item appears only when some target is missing from the row; for example, 7
      // targets and a 5-entry row give a sixth entry.
      if (this.shareTargets.size() > this.preferredTargets.size())
      {
        String moreLabel = this.context.getString(R.string.share_more_button_text);
        Drawable moreIcon = this.context.getResources().getDrawable(R.drawable.ic_share_add);
        // A fixed placeholder string serves as both package and class name instead of a real app.
        ShareItem moreItem = createTarget(moreLabel, "more_share_button", "more_share_button", moreIcon);
        this.preferredTargets.add(this.preferredTargets.size(), moreItem);
      }
    }
  }

  private static ShareItem createTarget(String label, String packageName, String className, Drawable icon)
  {
    ShareItem target = new ShareItem();
    target.setLabel(label);
    target.setPackageName(packageName);
    target.setClassName(className);
    target.setIcon(icon);
    return target;
  }

  private static int min(int i, int j)
  {
    return i < j ? i : j;
  }

  public final List<ShareItem> getShareTargets()
  {
    return this.shareTargets;
  }

  public final List<ShareItem> getPreferredTargets()
  {
    return this.preferredTargets;
  }
}

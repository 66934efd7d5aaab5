/*
 * Groups a title, a description and a list of SkinBanner entries that is created on first use.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.ArrayList;

public final class NetworkRecommendSkinBannerList
{
   private String desc;
   private ArrayList<SkinBanner> items;
   private String title;
   
   public final void addItem(SkinBanner item)
   {
      // The list stays null until the first add, so getItems returns null for a list that never
      // received items.
      if (items == null)
         items = new ArrayList<SkinBanner>();
      items.add(item);
   }
   
   public final void addItems(ArrayList<SkinBanner> banners)
   {
      if (items == null)
         items = new ArrayList<SkinBanner>();
      // addAll throws NullPointerException if banners is null, and by then the empty list has
      // already been created.
      items.addAll(banners);
   }
   
   public final String getDesc()
   {
      return desc;
   }
   
   public final ArrayList<SkinBanner> getItems()
   {
      return items;
   }
   
   public final String getTitle()
   {
      return title;
   }
   
   public final void setDesc(String newDesc)
   {
      desc = newDesc;
   }
   
   public final void setTitle(String newTitle)
   {
      title = newTitle;
   }
}

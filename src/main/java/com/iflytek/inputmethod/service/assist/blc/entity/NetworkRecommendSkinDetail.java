/*
 * Carries one recommended skin's schedule, link, package name, checksum, title and image address
 * as a Serializable value that is filled through setters.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.io.Serializable;

public final class NetworkRecommendSkinDetail
   implements Serializable
{
   /**
    * Fixed so that serialized instances stay readable after fields are added or reordered;
    * changing it makes earlier streams fail to deserialize.
    */
   private static final long serialVersionUID = -3695317340819851066L;
   /**
    * The start and end times are kept as the text that was set; nothing here parses or compares
    * them.
    */
   private String endTime;
   private int index;
   private String linkUrl;
   private String md5;
   private String pkgName;
   private String startTime;
   private String title;
   private String imageUrl;

   public final void setEndTime(String newEndTime)
   {
      endTime = newEndTime;
   }
   
   public final void setIndex(int newIndex)
   {
      index = newIndex;
   }
   
   public final void setLinkUrl(String newLinkUrl)
   {
      linkUrl = newLinkUrl;
   }
   
   public final void setMd5(String newMd5)
   {
      md5 = newMd5;
   }
   
   public final void setPkgName(String newPkgName)
   {
      pkgName = newPkgName;
   }
   
   public final void setStartTime(String newStartTime)
   {
      startTime = newStartTime;
   }
   
   public final void setTitle(String newTitle)
   {
      title = newTitle;
   }

   public final void setImageUrl(String newImageUrl)
   {
      imageUrl = newImageUrl;
   }
}

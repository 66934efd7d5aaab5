/*
 * Describes one skin offered in a banner: its identity, author, links to detail, download,
 * preview, thumbnail and image, its size, score, tags, timestamps and category, plus nested banner
 * items. Every member is a plain field with accessors. No method here validates, copies or derives
 * a value; setPreUrl writes the url field inherited from BaseEntity.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.util.List;

public final class SkinBanner extends BaseEntity
{
   /**
    * Identifies this class's serialized form; keep it stable if instances are stored or passed as
    * serialized data.
    */
   private static final long serialVersionUID = 3901210683297811397L;
   /**
    * A final class has no subclasses, so protected only widens direct access to these fields to
    * code in the same package.
    */
   protected String author;
   protected String bannerId;
   protected int count;
   protected String detailUrl;
   protected String downloadUrl;
   /**
    * Stored as given and possibly null; getItems hands back this same list, so adding to it
    * changes this banner.
    */
   protected List<NetworkRecommendSkinBannerItem> items;
   protected String pkgName;
   protected String previewUrl;
   /**
    * score is stored without range checks, and count accepts any int.
    */
   protected float score;
   protected String sign;
   protected long size2;
   /**
    * getTags and setTags pass this array by reference, so edits a caller makes to it show up in
    * this object.
    */
   protected String[] tags;
   protected String thumbUrl;
   protected String title2;
   protected String imageUrl;
   protected int type2;
   /**
    * updateTime and upTime are two independent fields; setting one leaves the other unchanged.
    */
   protected long updateTime;
   protected String summary;

   public final String getAuthor()
   {
      return author;
   }
   
   public final String getBannerId()
   {
      return bannerId;
   }
   
   public final int getCount()
   {
      return count;
   }
   
   public final String getDetailUrl()
   {
      return detailUrl;
   }
   
   public final String getDownloadUrl()
   {
      return downloadUrl;
   }
   
   public final List<NetworkRecommendSkinBannerItem> getItems()
   {
      return items;
   }
   
   public final String getPkgName()
   {
      return pkgName;
   }
   
   public final String getPreviewUrl()
   {
      return previewUrl;
   }
   
   public final float getScore()
   {
      return score;
   }
   
   public final long getSize2()
   {
      return size2;
   }
   
   public final String[] getTags()
   {
      return tags;
   }
   
   public final String getThumbUrl()
   {
      return thumbUrl;
   }
   
   public final String getTitle2()
   {
      return title2;
   }

   public final String getImageUrl()
   {
       return imageUrl;
   }

   public final long getUpdateTime()
   {
      return updateTime;
   }
   
   public final void setAuthor(String newAuthor)
   {
      author = newAuthor;
   }
   
   public final void setBannerId(String newBannerId)
   {
      bannerId = newBannerId;
   }
   
   public final void setCount(int newCount)
   {
      count = newCount;
   }
   
   public final void setDetailUrl(String newDetailUrl)
   {
      detailUrl = newDetailUrl;
   }
   
   public final void setDownloadUrl(String newDownloadUrl)
   {
      downloadUrl = newDownloadUrl;
   }
   
   public final void setItems(List<NetworkRecommendSkinBannerItem> newItems)
   {
      items = newItems;
   }
   
   public final void setPkgName(String newPkgName)
   {
      pkgName = newPkgName;
   }
   
   public final void setPreviewUrl(String newPreviewUrl)
   {
      previewUrl = newPreviewUrl;
   }
   
   public final void setScore(float newScore)
   {
      score = newScore;
   }
   
   public final void setSign(String newSign)
   {
      sign = newSign;
   }
   
   public final void setSize2(long newSize2)
   {
      size2 = newSize2;
   }
   
   public final void setTags(String[] newTags)
   {
      tags = newTags;
   }
   
   public final void setThumbUrl(String newThumbUrl)
   {
      thumbUrl = newThumbUrl;
   }
   
   public final void setTitle2(String newTitle2)
   {
      title2 = newTitle2;
   }
   
   public final void setType2(int newType2)
   {
      type2 = newType2;
   }

   public final void setImageUrl(String newImageUrl)
   {
        imageUrl = newImageUrl;
   }

   public final void setUpdateTime(long newUpdateTime)
   {
      updateTime = newUpdateTime;
   }
   
   public final String getSummary() {
       return summary;
   }

   public final void setSummary(String summary) {
       this.summary = summary;
   }

   /**
    * A second group of identity and category fields; each has a one-line getter and setter that
    * store the value as given.
    */
   protected long id;
   protected String resId;
   /**
    * desc is declared alongside summary; the two are independent strings.
    */
   protected String desc;
   protected int categoryType;
   protected String categoryName;
   protected long upTime;
   /**
    * showId and categoryType are plain ints with no range check here.
    */
   protected int showId;

   /**
    * Returns 0 until setId is called, since a long field defaults to zero.
    */
   public final long getId() { return id; }
   public final void setId(long value) { id = value; }
   public final String getResId() { return resId; }
   public final void setResId(String value) { resId = value; }
   /** The preview picture's address: the entity's url, which the skin grids and the detail page load. */
   public final void setPreUrl(String value) { url = value; }
   public final String getDesc() { return desc; }
   public final void setDesc(String value) { desc = value; }
   public final int getCategoryType() { return categoryType; }
   public final void setCategoryType(int value) { categoryType = value; }
   public final String getCategoryName() { return categoryName; }
   public final void setCategoryName(String value) { categoryName = value; }
   public final long getUpTime() { return upTime; }
   public final void setUpTime(long value) { upTime = value; }
   public final int getShowId() { return showId; }
   public final void setShowId(int value) { showId = value; }
}

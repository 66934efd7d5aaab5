/*
 * Holds a theme's parsed elements and their int[] rects in sparse tables keyed by id, with a
 * normal and an alternate copy of each table chosen by an isAlt flag. Loaders fill the tables
 * through the put methods. scaleElements and rescaleRects then adjust sizes in place. findElement
 * and findRect resolve an id by trying a combined group-and-sub-group key, then the sub group,
 * then the group, in that order. Group and sub-group tables share one outer map, so the put and
 * find sides must build keys the same way.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import android.util.Pair;
import android.util.SparseArray;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.TextElement;
import com.iflytek.inputmethod.service.data.module.element.TextDrawableElement;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggConfig;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggTable;

public final class ThemeElementStore
{
  /**
   * Plain id-to-element tables; findElement never reads these, only the grouped ones.
   */
  private SparseArray<BaseElement> altElements;
  /**
   * Each rect array is held by reference, so rescaleRects rewrites the caller's array.
   */
  private SparseArray<SparseArray<int[]>> altGroupedRects = null;
  /**
   * Outer keys are a plain group id, a plain sub group id, or groupId << 16 | subGroupId; each
   * value maps element ids to elements.
   */
  private SparseArray<SparseArray<BaseElement>> groupedAltElements;
  private SparseArray<SparseArray<BaseElement>> groupedElements;
  private SparseArray<SparseArray<int[]>> groupedRects = null;
  private SparseArray<int[]> altRects = null;
  private SparseArray<BaseElement> elements;
  private boolean loaded = false;
  private SparseArray<BaseElement> pinnedElements;
  private SoundEggConfig musicSettings;
  private SoundEggTable musicInfo;
  /**
   * Only stored and returned; the scaling methods take their factors as arguments and neither read
   * nor update it.
   */
  private float scale = 1.0F;
  private SparseArray<int[]> rects = null;

  /**
   * Returns the element and the key of the table it came from, or null. With both ids set, it
   * tries elementId then fallbackId in the combined-key table, then in the table keyed by
   * subGroupId alone. Only if both miss does it try fallbackId, not elementId, in the groupId
   * table. Example: groupId 3 and subGroupId 5 give key 196613; a hit there returns 196613, a hit
   * under 5 returns 5, and a hit through the group returns 3.
   */
  public final Pair<BaseElement, Integer> findElement(int elementId, int groupId, int subGroupId, int fallbackId, boolean isAlt)
  {
    SparseArray<SparseArray<BaseElement>> groups;
    if (isAlt)
      groups = this.groupedAltElements;
    else
      groups = this.groupedElements;

    if (groups != null)
    {
      BaseElement element;
      int key;
      // With no sub group, only the fallback id in the plain group can match below.
      if (subGroupId != -1)
      {
        if (groupId != -1)
        {
          // group and sub group are combined into one key: high 16 bits group, low bits sub group
          key = groupId << 16 | subGroupId;
          SparseArray<BaseElement> group = groups.get(key);
          if (group != null)
          {
            element = group.get(elementId);
            if (element == null)
              element = group.get(fallbackId);
          }
          else
          {
            element = null;
          }
        }
        else
        {
          element = null;
          key = -1;
        }
        // Also reached when the combined table exists but holds neither id; key then becomes the
        // sub group id even if that table is missing.
        if (element == null)
        {
          SparseArray<BaseElement> subGroup = groups.get(subGroupId);
          if (subGroup != null)
          {
            element = subGroup.get(elementId);
            if (element == null)
              element = subGroup.get(fallbackId);
          }
          key = subGroupId;
        }
      }
      else
      {
        element = null;
        key = -1;
      }
      // last resort: the fallback id within the plain group
      if ((element == null) && (groupId != -1) && (fallbackId != -1))
      {
        SparseArray<BaseElement> group = groups.get(groupId);
        if (group != null)
          element = group.get(fallbackId);
      }
      else
      {
        // The returned key is the key of the table searched last; the group branch above keeps
        // groupId itself.
        groupId = key;
      }
      if (element != null)
      {
        // Id 1 marks a theme element (its resources resolve in the theme directory); the stored element is shared.
        element.setElementId(1);
        return new Pair<>(element, groupId);
      }
    }
    return null;
  }

  /**
   * Returns the live table, or null if nothing was put for that variant.
   */
  public final SparseArray<BaseElement> getElements(boolean isAlt)
  {
    if (isAlt)
      return this.altElements;
    return this.elements;
  }

  /**
   * SparseArray.append is fast for ids in rising order and falls back to a normal put otherwise,
   * so a repeated id replaces the earlier element.
   */
  public final void putElement(int elementId, BaseElement element, boolean isAlt)
  {
    if (isAlt)
    {
      if (this.altElements == null)
        this.altElements = new SparseArray();
      this.altElements.append(elementId, element);
      return;
    }
    if (this.elements == null)
      this.elements = new SparseArray();
    this.elements.append(elementId, element);
  }

  /**
   * Stores under groupId exactly; findElement reaches these tables only through its final
   * fallback-id lookup, or when this groupId is passed to it as a sub group id.
   */
  public final void putGroupedElement(int groupId, int elementId, BaseElement element, boolean isAlt)
  {
    if (isAlt)
    {
      if (this.groupedAltElements == null)
        this.groupedAltElements = new SparseArray();
      SparseArray<SparseArray<BaseElement>> arr = this.groupedAltElements;

      SparseArray<BaseElement> group = (SparseArray)arr.get(groupId);

      if (group == null)
      {
        group = new SparseArray<BaseElement>();
        arr.append(groupId, group);
      }
      group.append(elementId, element);
      return;
    }

    if (this.groupedElements == null)
      this.groupedElements = new SparseArray<SparseArray<BaseElement>>();
    SparseArray<SparseArray<BaseElement>> arr = this.groupedElements;

    SparseArray<BaseElement> group = arr.get(groupId);
    if (group == null)
    {
      group = new SparseArray<BaseElement>();
      arr.append(groupId, group);
    }
    group.append(elementId, element);
  }

  /**
   * Keys the table as groupId << 16 | subGroupId, or by subGroupId alone when groupId is -1,
   * matching findElement's first two lookups. A subGroupId of -1 stores nothing, though the outer
   * table is still created.
   */
  public final void putSubgroupedElement(int groupId, int subGroupId, int elementId, BaseElement element, boolean isAlt)
  {
    SparseArray<SparseArray<BaseElement>> arr = null;
    if (isAlt)
    {
      if (this.groupedAltElements == null)
        this.groupedAltElements = new SparseArray();
      arr = this.groupedAltElements;
    }
    else
    {
      if (this.groupedElements == null)
        this.groupedElements = new SparseArray();
      arr = this.groupedElements;
    }

    if (subGroupId != -1)
    {
      if (groupId != -1)
        subGroupId |= groupId << 16;

      SparseArray<BaseElement> sparseArray = arr.get(subGroupId);
      if (sparseArray == null)
      {
        sparseArray = new SparseArray<BaseElement>();
        arr.append(subGroupId, sparseArray);
      }
      sparseArray.append(elementId, element);
    }
  }

  /**
   * Scales text font sizes by scaleX and composite element sizes by both factors, across the plain
   * and grouped tables of both variants. Values change in place, so a second call compounds the
   * factors; rects and pinned elements are not touched.
   */
  public final void scaleElements(float scaleX, float scaleY)
  {
    if ((Float.floatToRawIntBits(scaleX) == 1) || (Float.floatToRawIntBits(scaleY) == 1))
    {
      return;
    }
    scaleElementArray(this.elements, scaleX, scaleY);
    scaleElementArray(this.altElements, scaleX, scaleY);
    if (this.groupedElements != null)
    {
      int i = 0;
      while (i < this.groupedElements.size())
      {
        scaleElementArray(this.groupedElements.valueAt(i), scaleX, scaleY);
        i += 1;
      }
    }
    if (this.groupedAltElements != null)
    {
      int i = 0;
      while (i < this.groupedAltElements.size())
      {
        scaleElementArray(this.groupedAltElements.valueAt(i), scaleX, scaleY);
        i += 1;
      }
    }
  }

  /**
   * Handles one table; a null or empty table is skipped, and elements of other types are left as
   * they are.
   */
  private static void scaleElementArray(SparseArray<BaseElement> elementArray, float scaleX, float scaleY)
  {
    if ((elementArray != null) && (elementArray.size() > 0))
    {
      int i = 0;
      while (i < elementArray.size())
      {
        BaseElement element = elementArray.valueAt(i);
        if ((element instanceof TextDrawableElement))
        {
          TextDrawableElement textDrawableElement = (TextDrawableElement)element;
          // Only positive sizes are scaled, and the cast truncates: 15 * 0.9 = 13.5 becomes 13.
          if (textDrawableElement.getFontSize() > 0)
            textDrawableElement.setFontSize((int)(textDrawableElement.getFontSize() * scaleX));
        }
        else if ((element instanceof TextElement))
        {
          TextElement textElement = (TextElement)element;
          if (textElement.getFontSize() > 0)
            textElement.setFontSize((int)(textElement.getFontSize() * scaleX));
        }
        else if ((element instanceof CompositeElement))
        {
          ((CompositeElement)element).setSize(scaleX, scaleY);
        }
        i += 1;
      }
    }
  }

  /**
   * Scales the first two entries of every stored rect by width / specWidth, for the plain and
   * grouped tables of both variants; other entries are unchanged. Nothing happens when specStr is
   * null, parses to 0, or equals width. Example: width 1080 and spec "720" give 1.5, so {100, 40,
   * ...} becomes {150, 60, ...}.
   */
  public final void rescaleRects(int width, String specStr)
  {
    int specWidth = 0;
    int i;
    if (specStr != null)
      specWidth = Integer.valueOf(specStr);
    if ((specWidth != 0) && (specWidth != width))
    {
      // Float division keeps the fraction; integer division would give 1 for 1080 / 720.
      float scale = width / (float)specWidth;
      int[] rect;
      if ((this.rects != null) && (this.rects.size() > 0))
      {
        i = 0;
        while (i < this.rects.size())
        {
          rect = this.rects.valueAt(i);
          rect[0] = (int)(rect[0] * scale);
          rect[1] = (int)(rect[1] * scale);
          i += 1;
        }
      }
      if ((this.altRects != null) && (this.altRects.size() > 0))
      {
        i = 0;
        while (i < this.altRects.size())
        {
          rect = this.altRects.valueAt(i);
          rect[0] = (int)(rect[0] * scale);
          rect[1] = (int)(rect[1] * scale);
          i += 1;
        }
      }
      if ((this.groupedRects != null) && (this.groupedRects.size() > 0))
      {
        i = 0;
        while (i < this.groupedRects.size())
        {
          SparseArray<int[]> group = this.groupedRects.valueAt(i);
          // Null inner tables are skipped rather than dereferenced.
          if (group != null)
          {
            int j = 0;
            while (j < group.size())
            {
              rect = group.valueAt(j);
              rect[0] = (int)(rect[0] * scale);
              rect[1] = (int)(rect[1] * scale);
              j += 1;
            }
          }
          i += 1;
        }
      }
      if ((this.altGroupedRects != null) && (this.altGroupedRects.size() > 0))
      {
        i = 0;
        while (i < this.altGroupedRects.size())
        {
          SparseArray<int[]> group = this.altGroupedRects.valueAt(i);
          if (group != null)
          {
            int j = 0;
            while (j < group.size())
            {
              rect = group.valueAt(j);
              rect[0] = (int)(rect[0] * scale);
              rect[1] = (int)(rect[1] * scale);
              j += 1;
            }
          }
          i += 1;
        }
      }
    }
  }

  /**
   * Uses put, so a repeated id replaces the previous rect.
   */
  public final void putRect(int elementId, int[] rect, boolean isAlt)
  {
    SparseArray<int[]> target;
    if (isAlt)
    {
      if (this.altRects == null)
        this.altRects = new SparseArray();
      target = this.altRects;
    }
    else
    {
      if (this.rects == null)
        this.rects = new SparseArray();
      target = this.rects;
    }
    target.put(elementId, rect);
  }

  public final void putPinnedElement(int resId, BaseElement element)
  {
    if (this.pinnedElements == null)
      this.pinnedElements = new SparseArray();
    // Marked as a theme element (id 1) before storing. A second put with the same resId replaces the first.
    element.setElementId(1);
    this.pinnedElements.put(resId, element);
  }

  /**
   * Returns null both when no pinned table exists yet and when resId is absent.
   */
  public final BaseElement getPinnedElement(int resId)
  {
    if (this.pinnedElements == null)
      return null;
    return this.pinnedElements.get(resId);
  }

  /**
   * Empties the element tables and the plain rects but keeps the table objects; altRects, grouped
   * rects, pinned elements, sound-egg data, loaded and scale are left as they are.
   */
  public final void clearElements()
  {
    if (this.elements != null)
      this.elements.clear();
    if (this.groupedElements != null)
      this.groupedElements.clear();
    if (this.altElements != null)
      this.altElements.clear();
    if (this.groupedAltElements != null)
      this.groupedAltElements.clear();
    if (this.rects != null)
      this.rects.clear();
  }

  /**
   * Stores under groupId exactly; findRect reaches it when the sub group lookups miss or no sub
   * group is given.
   */
  public final void putGroupedRect(int groupId, int elementId, int[] rect, boolean isAlt)
  {
    SparseArray<SparseArray<int[]>> target;
    SparseArray<int[]> group;
    if (isAlt)
    {
      if (this.altGroupedRects == null)
        this.altGroupedRects = new SparseArray();
      target = this.altGroupedRects;
    }
    else
    {
      if (this.groupedRects == null)
        this.groupedRects = new SparseArray();
      target = this.groupedRects;
    }
    group = target.get(groupId);
    if (group == null)
    {
      group = new SparseArray();
      target.put(groupId, group);
    }
    group.put(elementId, rect);
  }

  /**
   * Unlike putSubgroupedElement, a subGroupId of -1 still stores the rect, under groupId alone.
   */
  public final void putSubgroupedRect(int groupId, int subGroupId, int elementId, int[] rect, boolean isAlt)
  {
    SparseArray<SparseArray<int[]>> target;
    int groupIndex;
    SparseArray<int[]> group;
    if (isAlt)
    {
      if (this.altGroupedRects == null)
        this.altGroupedRects = new SparseArray();
      target = this.altGroupedRects;
    }
    else
    {
      if (this.groupedRects == null)
        this.groupedRects = new SparseArray();
      target = this.groupedRects;
    }
    if (subGroupId != -1)
      groupIndex = groupId << 16 | subGroupId;
    else
      groupIndex = groupId;
    group = target.get(groupIndex);
    if (group == null)
    {
      group = new SparseArray();
      target.put(groupIndex, group);
    }
    group.put(elementId, rect);
  }

  /**
   * Picks one grouped table in order: the combined groupId << 16 | subGroupId table, else the
   * subGroupId table, else the groupId table. If the picked table lacks elementId, the remaining
   * grouped tables are skipped and the plain rects are tried instead. Example: groupId 2 and
   * subGroupId 1 try key 131073 first.
   */
  public final int[] findRect(int groupId, int subGroupId, int elementId, boolean isAlt)
  {
    SparseArray<SparseArray<int[]>> groups;
    if (isAlt)
      groups = this.altGroupedRects;
    else
      groups = this.groupedRects;

    SparseArray<int[]> plainRects;
    if (isAlt)
      plainRects = this.altRects;
    else
      plainRects = this.rects;

    int[] rect;
    if (groups != null)
    {
      SparseArray<int[]> group;
      // The combined key is only tried when both ids are set.
      if ((subGroupId != -1) && (groupId != -1))
      {
        group = groups.get(groupId << 16 | subGroupId);
        if (group == null)
          group = groups.get(subGroupId);
      }
      else
      {
        group = null;
      }
      if ((group == null) && (groupId != -1))
        group = groups.get(groupId);
      if (group != null)
        rect = group.get(elementId);
      else
        rect = null;
    }
    else
    {
      rect = null;
    }
    // The plain table is the last resort for any id missing from the grouped tables.
    if ((rect == null) && (plainRects != null))
      return plainRects.get(elementId);
    return rect;
  }

  /**
   * Returns the live table, so changes made through it affect later lookups.
   */
  public final SparseArray<int[]> getRects(boolean isAlt)
  {
    if (isAlt)
      return this.altRects;
    return this.rects;
  }

  public final SparseArray<SparseArray<int[]>> getGroupedRects(boolean isAlt)
  {
    if (isAlt)
      return this.altGroupedRects;
    return this.groupedRects;
  }

  /**
   * Sound-egg data is only stored and returned; nothing in this class reads it.
   */
  public final void setMusicInfo(SoundEggTable info)
  {
    this.musicInfo = info;
  }

  public final void setMusicSettings(SoundEggConfig settings)
  {
    this.musicSettings = settings;
  }

  public final SoundEggTable getMusicInfo()
  {
    return this.musicInfo;
  }

  public final SoundEggConfig getMusicSettings()
  {
    return this.musicSettings;
  }

  public final boolean isLoaded()
  {
    return this.loaded;
  }

  public final void setLoaded(boolean loaded)
  {
    this.loaded = loaded;
  }

  public final float getScale()
  {
    return this.scale;
  }

  public final void setScale(float scale)
  {
    this.scale = scale;
  }
}

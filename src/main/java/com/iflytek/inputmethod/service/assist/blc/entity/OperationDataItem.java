/*
 * Keeps an operation's descriptive fields, a list of sub-items and a byte form of that list. Each
 * addItem call appends the item and then rebuilds the byte form from the whole list. After that,
 * data reflects the list as of the last add, or is null if that rewrite failed.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class OperationDataItem
{
   private byte[] data;
   private int type;
   private long time;
   private String desc;
   private String name;
   private boolean enabled;
   private String path;
   private ArrayList<OperationDataSubItem> items;
   
   public final void addItem(OperationDataSubItem item)
   {
      if (items == null)
         items = new ArrayList<OperationDataSubItem>();
      items.add(item);
      // The full list is serialized again on every add, so the cost grows with its size. A write
      // failure sets data to null and drops the previous bytes.
      data = serializeItems(items);
   }
   
   public final void setDesc(String newDesc)
   {
      desc = newDesc;
   }
   
   public final void setEnabled(boolean _enabled)
   {
      enabled = _enabled;
   }
   
   public final void setName(String newName)
   {
      name = newName;
   }
   
   public final void setPath(String newPath)
   {
      path = newPath;
   }
   
   public final void setTime(long newTime)
   {
      time = newTime;
   }
   
   public final void setType(int newType)
   {
      type = newType;
   }

   /** Writes the item count followed by each item; null when empty or on write failure. */
   private static byte[] serializeItems(ArrayList<OperationDataSubItem> items)
   {
      byte[] data = null;
      DataOutputStream out = null;
      ByteArrayOutputStream byteOut = null;
      if ((items != null) && (!items.isEmpty()))
      {
         try
         {
            byteOut = new ByteArrayOutputStream();
            out = new DataOutputStream(byteOut);
            // The count comes first so a reader knows how many items follow. For three items, the
            // stream starts with the four bytes 00 00 00 03, big-endian, as DataOutputStream
            // writes ints.
            out.writeInt(items.size());
            Iterator<OperationDataSubItem> it = items.iterator();
            while (it.hasNext())
               it.next().writeTo(out);
            out.flush();
            // Reached only when every write succeeded; an IOException skips this line and the
            // method returns null.
            data = byteOut.toByteArray();
         }
         catch (IOException e)
         {
         }
         finally
         {
            if (out != null)
               try
               {
                  out.close();
               }
               catch (IOException ignored)
               {
               }
             if (byteOut != null)
                try
                {
                   byteOut.close();
                }
                catch (IOException ignored)
                {
                }
         }
      }
      return data;
   }
}

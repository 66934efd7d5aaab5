/*
 * Holds notices in a list that add and getItems create on first use. getItems therefore never
 * returns null, even after setItems(null). It returns the live list, so changes made through it
 * affect this object.
 */
package com.iflytek.inputmethod.service.assist.notice.entity;

import java.util.ArrayList;

public final class NoticeList {
   private ArrayList<NoticeItem> items;

   public final void add(NoticeItem notice) {
      if(this.items == null) {
         this.items = new ArrayList();
      }

      this.items.add(notice);
   }

   public final void clear() {
      if(this.items != null && this.items.size() > 0) {
         this.items.clear();
      }

   }

   public final ArrayList<NoticeItem> getItems() {
      if(this.items == null) {
         this.items = new ArrayList();
      }

      return this.items;
   }

   public final void setItems(ArrayList<NoticeItem> items) {
      this.items = items;
   }
}

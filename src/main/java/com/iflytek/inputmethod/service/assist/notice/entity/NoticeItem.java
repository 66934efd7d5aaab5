/*
 * Extends NotifyItem with a notice type, a second title, a second content, a list position, a read
 * flag and a serializable extra, and carries them across processes as a Parcelable. The Parcel
 * constructor and writeToParcel must stay in step: each handles the parent's fields first, then
 * these six fields in the same order.
 */
package com.iflytek.inputmethod.service.assist.notice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.inputmethod.service.assist.blc.entity.NotifyItem;

import java.io.Serializable;

public class NoticeItem extends NotifyItem {
   public static final Parcelable.Creator<NoticeItem> CREATOR = new NoticeItemCreator();
   private static final long serialVersionUID = 1L;
   private String content2;
   private Serializable extra;
   private int position;
   private boolean read;
   private NoticeType type;
   private String title3;

   public NoticeItem() {
   }

   public NoticeItem(Parcel source) {
      super(source);
      // The type travels as its constant name, so both processes must share the same NoticeType
      // names; an unknown name makes valueOf throw.
      this.type = NoticeType.valueOf(source.readString());
      this.title3 = source.readString();
      this.content2 = source.readString();
      this.position = source.readInt();
      boolean isRead;
      // read is encoded as 1 for true and 0 for false; any other int reads as false.
      if(source.readInt() == 1) {
         isRead = true;
      } else {
         isRead = false;
      }

      this.read = isRead;
      this.extra = source.readSerializable();
   }

   public final Serializable getExtra() {
      return this.extra;
   }

   public final int getPosition() {
      return this.position;
   }

   public final NoticeType getType() {
      return this.type;
   }

   public final boolean isNotification() {
      boolean result;
      // True only for a NOTIFY notice that also has an imageUrl inherited from the parent.
      if(this.type == NoticeType.NOTIFY && this.imageUrl != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isRead() {
      return this.read;
   }

   public final void markRead() {
      this.read = true;
   }

   public final void setPosition(int newPos) {
      this.position = newPos;
   }

   public final void setTitle(String title) {
      // Keeps the parent's title and title3 equal, since title3 is the copy this class parcels.
      super.setTitle(title);
      this.title3 = title;
   }

   public final void setType(NoticeType incomingType) {
      this.type = incomingType;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.type.toString());
      dest.writeString(this.title3);
      dest.writeString(this.content2);
      dest.writeInt(this.position);
      int readFlag;
      if(this.read) {
         readFlag = 1;
      } else {
         readFlag = 0;
      }

      dest.writeInt(readFlag);
      dest.writeSerializable(this.extra);
   }
}

/*
 * Wraps an IAssistBinder so callers can query and command notices without handling remote
 * failures. The constructor registers one CallbackListener with the service, and setCallback
 * routes pushed notices to a caller's callback. release unregisters that listener and drops both
 * references. Every other method first checks that the service is still set, then makes a single
 * remote call. A RemoteException is swallowed and the method falls back to 0, false or null, so a
 * caller cannot tell a failed call from an empty answer, and every call made after release returns
 * that default.
 */
package com.iflytek.inputmethod.service.assist.notice.client;

import android.content.Intent;
import android.os.RemoteException;
import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeType;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NoticeClient {
   private IAssistBinder service;
   private CallbackListener listener;

   /**
    * The listener is registered before any other call can run, so pushed notices reach it as soon
    * as a callback is set. If registration throws, direct queries still go to the service but
    * nothing is pushed.
    */
   public NoticeClient(IAssistBinder service) {
      this.service = service;
      this.listener = new CallbackListener();

      try {
         this.service.registerNoticeListener(this.listener);
      } catch (RemoteException e) {
         ;
      }
   }

   /**
    * Can be called at any time. Notices that arrive while no callback is set are lost, not queued.
    */
   public final void setCallback(NoticeCallback callback) {
      this.listener.setCallback(callback);
   }

   public final void sendIntent(Intent msg, String title, String sublabel) {
      if(this.service != null) {
         try {
            // Posts the intent with a fixed first argument, a null third argument and false as the
            // last flag. The title and sublabel are passed through unchanged.
            this.service.notifyIntentShort(623L, msg, null, title, sublabel, false);
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final void removeNotice(long id) {
      if(this.service != null) {
         try {
            // Nothing is removed locally; the id is handed unchanged to the service's setDelay,
            // and the service decides the effect.
            this.service.setDelay(id);
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final void clearNotices() {
      if(this.service != null) {
         try {
            // The service method reached here is onLoad. dismissAll reaches onInit and refresh
            // reaches onExit, so the effect of each is decided by the service call, not by this
            // method's name.
            this.service.onLoad();
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final int getCount() {
      if(this.service != null) {
         try {
            // The same 0 is returned for an empty count and for a lost connection.
            int count = this.service.getPendingCount();
            return count;
         } catch (RemoteException e) {
            ;
         }
      }

      return 0;
   }

   public final NoticeItem getNextNotice() {
      if(this.service != null) {
         try {
            // A null result means either that nothing was available or that the call failed.
            NoticeItem notice = this.service.getNotice();
            return notice;
         } catch (RemoteException e) {
            ;
         }
      }

      return null;
   }

   public final NoticeItem peekNotice() {
      if(this.service != null) {
         try {
            NoticeItem notice = this.service.getFirstNotice();
            return notice;
         } catch (RemoteException e) {
            ;
         }
      }

      return null;
   }

   public final void dismissAll() {
      if(this.service != null) {
         try {
            this.service.onInit();
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final boolean hasType(int num) {
      if(this.service != null) {
         try {
            // num is forwarded unchanged to isCodeValid.
            boolean valid = this.service.isCodeValid(num);
            return valid;
         } catch (RemoteException e) {
            ;
         }
      }

      return false;
   }

   public final boolean isFeatureEnabled() {
      if(this.service != null) {
         try {
            // The type code is fixed here; callers cannot ask about another code.
            boolean enabled = this.service.isEnabledType(2003);
            return enabled;
         } catch (RemoteException e) {
            ;
         }
      }

      return false;
   }

   public final boolean hasPending() {
      if(this.service != null) {
         try {
            boolean active = this.service.isActive();
            return active;
         } catch (RemoteException e) {
            ;
         }
      }

      return false;
   }

   public final void refresh() {
      if(this.service != null) {
         try {
            this.service.onExit();
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final boolean hasNoticeOfType(NoticeType notificationType) {
      if(this.service != null) {
         try {
            // Scans the hidden notices for the first non-null item whose type is the argument. For
            // example, the list [null, SKIN, NOTIFY] with NOTIFY skips the null, skips SKIN,
            // matches NOTIFY and returns true. A null or empty list, or no match, gives false.
            // Identity comparison works because each NoticeType constant is a single instance.
            List<NoticeItem> notices = this.service.getHiddenNotices();
            if(notices != null && !notices.isEmpty()) {
               Iterator<NoticeItem> iterator = notices.iterator();

               NoticeItem notice;
               // The loop returns false when the iterator runs out. It leaves with true only when
               // the item is non-null and its type matches.
               do {
                  if(!iterator.hasNext()) {
                     return false;
                  }

                  notice = iterator.next();
               } while(notice == null || notice.getType() != notificationType);

               return true;
            }
         } catch (RemoteException e) {
            ;
         }
      }

      return false;
   }

   public final boolean hasUnread() {
      if(this.service != null) {
         try {
            // Uses the same fixed code that getUnread passes to getNoticeByType.
            boolean enabled = this.service.isTypeEnabled(-15);
            return enabled;
         } catch (RemoteException e) {
            ;
         }
      }

      return false;
   }

   public final NoticeItem getUnread() {
      if(this.service != null) {
         try {
            NoticeItem notice = this.service.getNoticeByType(-15);
            return notice;
         } catch (RemoteException e) {
            ;
         }
      }

      return null;
   }

   public final NoticeItem getLatest() {
      if(this.service != null) {
         try {
            NoticeItem notice = this.service.getLatestNotice();
            return notice;
         } catch (RemoteException e) {
            ;
         }
      }

      return null;
   }

   public final ArrayList<NoticeItem> getNotices(int action) {
      if(this.service != null) {
         try {
            // The service's list is cast to ArrayList, so it must be an ArrayList or null. A
            // ClassCastException is not caught by the RemoteException handler.
            ArrayList notices = (ArrayList)this.service.getNoticesByType(action);
            return notices;
         } catch (RemoteException e) {
            ;
         }
      }

      return null;
   }

   public final void addNotice(NoticeItem notice) {
      if(this.service != null) {
         try {
            this.service.addNotice(notice);
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final void startInput(EditorInfo in) {
      if(this.service != null) {
         try {
            this.service.onStartInput(in);
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final void finishInput(EditorInfo in) {
      if(this.service != null) {
         try {
            this.service.onFinishInput(in);
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final void setNoticeType(NoticeType t) {
      if(this.service != null) {
         try {
            // Sends the constant's ordinal, so the service sees a position in NoticeType: NOTIFY
            // sends 2, and reordering the enum changes what is sent. A null t throws
            // NullPointerException, which is not caught here.
            this.service.setAction(t.ordinal());
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final void setDisplayMode(int displayType) {
      if(this.service != null) {
         try {
            // The value goes to the service's setPriority, while this class's own setPriority
            // method below forwards to setState.
            this.service.setPriority(displayType);
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final void setPriority(int priority) {
      if(this.service != null) {
         try {
            this.service.setState(priority);
         } catch (RemoteException e) {
            ;
         }
      }

   }

   public final List<NoticeItem> getAllNotices() {
      if(this.service != null) {
         try {
            List<NoticeItem> notices = this.service.getReadNotices();
            return notices;
         } catch (RemoteException e) {
            ;
         }
      }

      return null;
   }

   public final List<NoticeItem> getHistory() {
      if(this.service != null) {
         try {
            List<NoticeItem> notices = this.service.getPinnedNotices();
            return notices;
         } catch (RemoteException e) {
            ;
         }
      }

      return null;
   }

   public final void release() {
      // In both outcomes the listener is unregistered first, and then its callback is cleared and
      // both references are dropped. The labelled block only lets the RemoteException path reach
      // the same cleanup.
      label12: {
         try {
            if(this.service != null && this.listener != null) {
               this.service.unregisterNoticeListener(this.listener);
            }
         } catch (RemoteException e) {
            // Leaves the block so that a failed unregister still runs the cleanup below.
            break label12;
         }

         this.listener.clearCallback();
         this.listener = null;
         this.service = null;
         return;
      }

      this.listener.clearCallback();
      this.listener = null;
      this.service = null;
   }
}

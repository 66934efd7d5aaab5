/*
 * Refreshes the recognizer's contact word list on a background thread. It reads the current
 * contact names and compares the processed names with the stored list. Only when the two differ
 * does it update the engine's dictionaries, upload the new list and store it. It works on its
 * SpeechService's fields and clears loadingWords at the end.
 */
package com.iflytek.inputmethod.service.speech;

import com.iflytek.common.lib.contact.text.TextCodec;
import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.input.speech.dict.SpeechDictUtils;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

import java.util.ArrayList;

final class InitTask implements Runnable
{
  final SpeechService owner;

  InitTask(SpeechService service)
  {
    this.owner = service;
  }

  @Override
  public final void run()
  {
    if ((this.owner.assistant != null) && (this.owner.dataManager != null)) {
      ContactSyncManager contactManager = this.owner.dataManager.getContactSyncManager();
      if (contactManager != null) {
        DeviceInfoProvider provider = this.owner.assistant.getCallback();
        if (provider != null) {
          this.owner.userConfig.setLastOptimizeSpeechContactsUser(provider.getUserId());
        }
        String[] arrayOfString = contactManager.getContactNames();
        if ((arrayOfString != null) && (arrayOfString.length != 0)) {
          this.owner.userConfig.setLastSyncContactTime(System.currentTimeMillis());
          ArrayList curList = new ArrayList();
          // oldList is a working copy of the stored list; matched names are removed from it, so
          // anything left over is a stored name no longer present.
          ArrayList oldList = new ArrayList(contactManager.queryContacts(false));

          StringBuilder sb = new StringBuilder();
          boolean dataChanged = false;

          int lenArrayOfString = arrayOfString.length;

          // At most the first 16000 contacts are processed.
          for (int i = 0; (i < lenArrayOfString) && (i < 16000); ++i) {
            String checkReturnNull = TextCodec.extractChinese(sb, arrayOfString[i], 2);

            if (checkReturnNull != null) {
              // After the first unmatched name, later names are only collected and are no longer
              // checked against oldList.
              if (dataChanged) {
                curList.add(checkReturnNull);
              } else {
                if (oldList.contains(checkReturnNull)) {
                  oldList.remove(checkReturnNull);
                } else {
                  dataChanged = true;
                }
                curList.add(checkReturnNull);
              }

            }

          }

          // For a stored list [A, B] and current names [A], A is removed and B remains, so the
          // list is uploaded.
          if ((dataChanged) || (oldList.size() > 0)) {
            String[] finalData = (String[])curList.toArray(new String[0]);

            if ((this.owner.speechEngine.isBusy()) && (SpeechDictUtils.isLoaded(this.owner.speechEngine))) {
              this.owner.speechEngine.setDictionaries((String[])curList.toArray(new String[0]));
            }

            if (this.owner.speechEngine.uploadContacts(finalData)) {
              // The stored list is replaced only after the upload reports success.
              contactManager.saveContactList(curList, false);
            }
          }
        }
      }
    }

    // Cleared on every path, including the early exits, so the guard in tryStartWordUpdate does
    // not block later runs.
    this.owner.loadingWords = false;
  }
}

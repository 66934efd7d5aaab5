/*
 * Receives one status code; ServiceConnectionImpl passes 0 once the recognizer service connects.
 */
package com.iflytek.inputmethod.service.speech.external;

public interface InitListener
{
  void onInit(int status);
}

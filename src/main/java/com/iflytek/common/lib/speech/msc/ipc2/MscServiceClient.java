/*
 * Client for the recognizer service. The constructor starts binding MscService, and each method
 * forwards one call to the IMscRecognizer proxy once MscConnection has stored it. Before that, and
 * after a disconnect or uninitialize, the forwarding calls do nothing and return false where a
 * result is expected. A RemoteException is only logged. initialize registers MscCallbackStub,
 * which routes service notifications to the RecognizerCallback, so it has to come after
 * onServiceConnected.
 */
package com.iflytek.common.lib.speech.msc.ipc2;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.iflytek.common.lib.speech.msc.impl.MscService;
import com.iflytek.common.lib.speech.msc.ipc.IMscRecognizer;
import com.iflytek.common.lib.speech.msc.ipc.MscListenerStub;
import com.iflytek.common.util.log.DebugLog;

public final class MscServiceClient
{
  private Context context;
  private ServiceConnection connection = new MscConnection(this);
  RecognizerCallback callback;
  IMscRecognizer service;
  private final MscListenerStub callbackStub = new MscCallbackStub(this);
  /**
   * Guards unbind so the connection is released at most once.
   */
  private boolean bound;

  public MscServiceClient(Context context, RecognizerCallback callback)
  {
    this.context = context;
    this.callback = callback;
    if (!this.bound)
    {
      this.bound = true;
      // Binding is asynchronous, so service stays null until MscConnection.onServiceConnected runs.
      this.context.bindService(new Intent(this.context, MscService.class), this.connection, Context.BIND_AUTO_CREATE);
      if (DebugLog.isDebugging())
        DebugLog.debug("MscRecognizerImpl", "Bind MscService!");
    }
  }

  private void unbind()
  {
    if (this.bound)
    {
      this.context.unbindService(this.connection);
      this.bound = false;
    }
  }

  /**
   * Returns the service's answer, or false when the client is not connected or the remote call
   * throws.
   */
  public final boolean beginRecognize(String dataType, String grammarType, int sampleRate)
  {
    boolean started = false;
    if (this.service != null)
    {
      try
      {
        started = this.service.beginRecognize(dataType, grammarType, sampleRate);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "beginRecognize RemoteException", localRemoteException);
      }
    }
    return started;
  }

  public final void abortRecognize()
  {
    if (this.service != null)
    {
      try
      {
        this.service.abortRecognize();
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "abortRecognize RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Sends a fixed 15000 timeout. A call made before the service connects is dropped, not retried.
   */
  public final void initialize(String uid)
  {
    DebugLog.debug("MscRecognizerImpl", "initialize!");
    if (this.service != null)
    {
      try
      {
        this.service.initialize(this.callbackStub, uid, 15000);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "initialize RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Each chunk is one remote writeAudio call; chunks sent while the client is not connected are
   * lost.
   */
  public final void putRecordData(byte[] audio, int length)
  {
    if (this.service != null)
    {
      try
      {
        this.service.writeAudio(audio, length);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "putRecordData RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Always sends engine type 23.
   */
  public final void setLanguage()
  {
    if (this.service != null)
    {
      try
      {
        this.service.setEngineType(23);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setLanguage RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Forwards the flag to the service's setEnabled.
   */
  public final void setAcp(boolean enable)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setEnabled(enable);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setAcp RemoteException", localRemoteException);
      }
    }
  }

  public final void stopRecognize()
  {
    if (this.service != null)
    {
      try
      {
        this.service.stop();
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "stopRecognize RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Clears service before unbinding, so any later call is a no-op. The constructor is the only
   * place that binds, so the client cannot reconnect afterwards.
   */
  public final void uninitialize()
  {
    if (this.service == null)
    {
      unbind();
    }
    else
    {
      try
      {
        this.service.uninitialize();
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "uninitialize RemoteException", localRemoteException);
      }
      this.service = null;
      unbind();
    }
  }

  public final boolean uploadContact(String[] contacts)
  {
    boolean uploaded = false;
    if (this.service != null)
    {
      try
      {
        uploaded = this.service.uploadContacts(contacts);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "uploadContact RemoteException", localRemoteException);
      }
    }
    return uploaded;
  }

  public final boolean uploadUserWord(String id, String[] words)
  {
    boolean uploaded = false;
    if (this.service != null)
    {
      try
      {
        uploaded = this.service.uploadUserWord(id, words);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "uploadUserWord RemoteException", localRemoteException);
      }
    }
    return uploaded;
  }

  /**
   * Forwards the flag to the service's setPunctuation.
   */
  public final void setDynamicWord(boolean enable)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setPunctuation(enable);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setDynamicWord RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Always sends false to setWbest.
   */
  public final void setSpeechMultiCand()
  {
    if (this.service != null)
    {
      try
      {
        this.service.setWbest(false);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setSpeechMultiCand RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Forwards the uid to the service's setDownloadFromId.
   */
  public final void setUid(String uid)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setDownloadFromId(uid);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setUid RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Forwards the flag to the service's setSilence.
   */
  public final void setIsPersonal(boolean isPersonal)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setSilence(isPersonal);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setIsPersonal RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Forwards the value to the service's setInputPackageName.
   */
  public final void setDownloadFromId(String value)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setInputPackageName(value);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setDownloadFromID RemoteException", localRemoteException);
      }
    }
  }

  public final void setServerUrl(String value)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setServerUrl(value);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setDefMspAddr RemoteException", localRemoteException);
      }
    }
  }

  public final void setInputType(int type)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setInputType(type);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setInputType RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Forwards the value to the service's setSid.
   */
  public final void setInputPackageName(String value)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setSid(value);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setInputPackageName RemoteException", localRemoteException);
      }
    }
  }
}

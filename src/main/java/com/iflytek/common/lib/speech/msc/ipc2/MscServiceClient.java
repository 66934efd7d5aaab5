package com.iflytek.common.lib.speech.msc.ipc2;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.iflytek.common.lib.speech.msc.impl.MscService;
import com.iflytek.common.lib.speech.msc.ipc.IMscRecognizer;
import com.iflytek.common.lib.speech.msc.ipc.MscListenerStub;
import com.iflytek.common.util.log.DebugLog;

/**
 * Binds to MscService when constructed and forwards each call over the binder. Until the
 * connection delivers the service, every call does nothing and boolean calls return false.
 */
public final class MscServiceClient
{
  private Context context;
  private ServiceConnection connection = new MscConnection(this);
  RecognizerCallback callback;
  IMscRecognizer service;
  private final MscListenerStub callbackStub = new MscCallbackStub(this);
  /**
   * Ensures unbindService is only called after this instance has called bindService.
   */
  private boolean bound;

  /**
   * The callback should be non-null once initialize is used, because MscCallbackStub calls it
   * without a null check.
   */
  public MscServiceClient(Context paramContext, RecognizerCallback paramRecognizerCallback)
  {
    this.context = paramContext;
    this.callback = paramRecognizerCallback;
    // In a new object bound is always false, so the bind always happens here.
    if (!this.bound)
    {
      this.bound = true;
      // Flag 1 is Context.BIND_AUTO_CREATE. Binding is asynchronous, so service stays null until
      // MscConnection.onServiceConnected runs.
      this.context.bindService(new Intent(this.context, MscService.class), this.connection, 1);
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
   * Returns false when not connected or when the remote call throws. The RemoteException is only
   * logged.
   */
  public final boolean beginRecognize(String paramString1, String paramString2, int paramInt)
  {
    boolean bool = false;
    if (this.service != null)
    {
      try
      {
        bool = this.service.checkParam(paramString1, paramString2, paramInt);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "beginRecognize RemoteException", localRemoteException);
      }
    }
    return bool;
  }

  public final void abortRecognize()
  {
    if (this.service != null)
    {
      try
      {
        this.service.start();
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "abortRecognize RemoteException", localRemoteException);
      }
    }
  }

  /**
   * Registers callbackStub with the service so that remote events reach callback. If this runs
   * before onServiceConnected, it is dropped silently and no events ever arrive.
   */
  public final void initialize(String paramString)
  {
    DebugLog.debug("MscRecognizerImpl", "initialize!");
    if (this.service != null)
    {
      try
      {
        this.service.startWithListener(this.callbackStub, paramString, 15000);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "initialize RemoteException", localRemoteException);
      }
    }
  }

  /**
   * When not connected, the audio is discarded without any error.
   */
  public final void putRecordData(byte[] paramArrayOfByte, int paramInt)
  {
    if (this.service != null)
    {
      try
      {
        this.service.writeAudio(paramArrayOfByte, paramInt);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "putRecordData RemoteException", localRemoteException);
      }
    }
  }

  public final void setLanguage()
  {
    if (this.service != null)
    {
      try
      {
        this.service.setMode(23);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setLanguage RemoteException", localRemoteException);
      }
    }
  }

  public final void setAcp(boolean paramBoolean)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setEnabled(paramBoolean);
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
   * Cancels the remote session, then clears service and unbinds. This works whether or not the
   * service is connected. A second call finds service null and bound false, so it does nothing.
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
        this.service.cancel();
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "uninitialize RemoteException", localRemoteException);
      }
      // Cleared here because unbinding does not deliver onServiceDisconnected.
      this.service = null;
      unbind();
    }
  }

  /**
   * Returns false when not connected or when the remote call throws.
   */
  public final boolean uploadContact(String[] paramArrayOfString)
  {
    boolean bool = false;
    if (this.service != null)
    {
      try
      {
        bool = this.service.checkKeys(paramArrayOfString);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "uploadContact RemoteException", localRemoteException);
      }
    }
    return bool;
  }

  /**
   * Returns false when not connected or when the remote call throws.
   */
  public final boolean uploadUserWord(String paramString, String[] paramArrayOfString)
  {
    boolean bool = false;
    if (this.service != null)
    {
      try
      {
        bool = this.service.checkParams(paramString, paramArrayOfString);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "uploadUserWord RemoteException", localRemoteException);
      }
    }
    return bool;
  }

  public final void setDynamicWord(boolean paramBoolean)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setPunctuation(paramBoolean);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setDynamicWord RemoteException", localRemoteException);
      }
    }
  }

  public final void setSpeechMultiCand()
  {
    if (this.service != null)
    {
      try
      {
        this.service.setWordTime(false);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setSpeechMultiCand RemoteException", localRemoteException);
      }
    }
  }

  public final void setUid(String paramString)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setParam(paramString);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setUid RemoteException", localRemoteException);
      }
    }
  }

  public final void setIsPersonal(boolean paramBoolean)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setSilence(paramBoolean);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setIsPersonal RemoteException", localRemoteException);
      }
    }
  }

  public final void setDownloadFromId(String paramString)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setLanguage(paramString);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setDownloadFromID RemoteException", localRemoteException);
      }
    }
  }

  public final void setDefMspAddr(String paramString)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setAccent(paramString);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setDefMspAddr RemoteException", localRemoteException);
      }
    }
  }

  public final void setInputType(int paramInt)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setEngineType(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setInputType RemoteException", localRemoteException);
      }
    }
  }

  public final void setInputPackageName(String paramString)
  {
    if (this.service != null)
    {
      try
      {
        this.service.setHotwords(paramString);
      }
      catch (RemoteException localRemoteException)
      {
        if (DebugLog.isDebugging())
          DebugLog.debug("MscRecognizerImpl", "setInputPackageName RemoteException", localRemoteException);
      }
    }
  }
}

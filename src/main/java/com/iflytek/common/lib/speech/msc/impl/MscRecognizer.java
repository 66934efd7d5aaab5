package com.iflytek.common.lib.speech.msc.impl;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.lib.speech.msc.listener.RecognizerListener;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.vad.VadManager;

/**
 * Session state machine. Public session calls run under the instance lock, set status, then post
 * the work to one background handler. The usual path is UNINIT, INITED, SESSBEGIN, AUDIOEND, then
 * ABORT, and back to INITED after the end message is handled.
 */
public final class MscRecognizer
{
  /**
   * A static lock, so uploads from all instances are serialized. They do not wait on the instance
   * lock used by session calls.
   */
  private static final byte[] dataLock = new byte[0];
  private MessageProcessHandler handler = null;
  RecognizerListener listener = null;
  /**
   * Together with frameDurationMs, this bounds the wait for results (see onStusCb).
   */
  int timeoutMs = 15000;
  int frameDurationMs = 4000;
  private SessionState status = SessionState.UNINIT;
  /**
   * Set when the last result arrives. Audio still queued after that is dropped.
   */
  boolean resultDone = false;
  /**
   * While true, the first timeout tick only calls isReady instead of counting toward the timeout
   * error.
   */
  boolean recording = true;
  int timeoutCount;
  String uid = null;
  String lastError = null;
  int sampleRate = 16000;
  SessionTiming sessionTracker;
  MscEngine engine;

  /**
   * The listener may be null, except when an audio write fails or contacts are uploaded; those
   * paths call it unchecked.
   */
  public MscRecognizer(Context paramContext, RecognizerListener paramRecognizerListener)
  {
    this.sessionTracker = new SessionTiming(paramContext);
    this.engine = new MscEngine(paramContext);
    this.listener = paramRecognizerListener;
  }

  public final void setAudioSource(int paramInt)
  {
    this.engine.setAudioSource(paramInt);
  }

  public final void setNetworkMode(int paramInt)
  {
    this.engine.setNetworkMode(paramInt);
  }

  public final void setVadEnabled(boolean paramBoolean)
  {
    this.engine.setVadEnabled(paramBoolean);
  }

  public final void setPunctuationEnabled(boolean paramBoolean)
  {
    this.engine.setPunctuationEnabled(paramBoolean);
  }

  public final void setDwaEnabled(boolean paramBoolean)
  {
    this.engine.setDwaEnabled(paramBoolean);
  }

  public final void setCompressEnabled(boolean paramBoolean)
  {
    this.engine.setCompressEnabled(paramBoolean);
  }

  public final void setFrameDuration(int paramInt)
  {
    this.frameDurationMs = paramInt;
  }

  /**
   * Can be repeated. The handler is created once and reused. Status becomes INITED at once, but
   * the login parameters reach the engine only when message 1 runs on the handler thread.
   */
  public final synchronized void initialize(String paramString, int paramInt)
  {
    this.uid = paramString;
    this.timeoutMs = paramInt;
    if (this.handler == null)
      this.handler = new MessageProcessHandler(ThreadId.MSC_ENGINE_THREAD, 0);
    setStatus(SessionState.INITED);
    this.handler.sendMessage(this.handler.obtainMessage(1));
    MscLog.appendEntry("Initialize");
  }

  /**
   * The abort is posted before message 0, so the session end runs before logout.
   */
  public final synchronized void uninitialize()
  {
    if ((this.handler != null) && (SessionState.UNINIT != getStatus()))
    {
      abortRecognize("AppAbort");
      setStatus(SessionState.UNINIT);
      this.handler.sendMessage(this.handler.obtainMessage(0));
      MscLog.appendEntry("Uninitialize");
    }
    else
    {
      MscLog.appendEntry("NoNeedUninit");
    }
  }

  /**
   * Refused unless the status is INITED (801007) or when there is no handler (801008). The error
   * is raised synchronously on the caller's thread. The timing tracker is reset even when the call
   * is refused.
   */
  public final synchronized boolean beginRecognize(String paramString1, String paramString2, int paramInt)
  {
    boolean bool = false;
    MscLog.appendEntry("BeginRecognize");
    this.sessionTracker.reset();
    this.sessionTracker.markStart();
    this.sessionTracker.setCallerAppId(this.uid);
    if (getStatus() != SessionState.INITED)
    {
      this.lastError = ("beginRecognize.mStatus=" + getStatus());
      MscLog.appendEntry(this.lastError);
      if (this.listener != null)
        this.listener.onError(801007);
    }
    else if (this.handler == null)
    {
      this.lastError = "beginRecognize.mMessageProcess=null";
      MscLog.appendEntry(this.lastError);
      if (this.listener != null)
        this.listener.onError(801008);
    }
    else
    {
      // Per-session flags are reset before the begin message is posted, so callbacks from this
      // session start from zero.
      this.sampleRate = paramInt;
      this.resultDone = false;
      this.recording = true;
      this.timeoutCount = 0;
      this.lastError = null;
      setStatus(SessionState.SESSBEGIN);
      // The handler dispatches on the Message code (2), not on this object's what field.
      RecognizerMessage localRecognizerMessage = new RecognizerMessage(this);
      localRecognizerMessage.what = MscAction.BEGIN;
      localRecognizerMessage.obj = paramString1;
      localRecognizerMessage.data = paramString2;
      this.handler.sendMessage(this.handler.obtainMessage(2, localRecognizerMessage));
      bool = true;
    }
    return bool;
  }

  /**
   * Valid only in SESSBEGIN. Moving to AUDIOEND makes putAudioData stop queuing.
   */
  public final synchronized void stopRecognize()
  {
    this.sessionTracker.markAppStop();
    MscLog.appendEntry("StopRecognize");
    if (getStatus() != SessionState.SESSBEGIN)
    {
      this.lastError = ("stopRecognize-mStatus=" + getStatus());
      MscLog.appendEntry(this.lastError);
      if (this.listener != null)
        this.listener.onError(801007);
    }
    else if (this.handler == null)
    {
      this.lastError = "stopRecognize.mMessageProcess=null";
      MscLog.appendEntry(this.lastError);
      if (this.listener != null)
        this.listener.onError(801008);
    }
    else
    {
      setStatus(SessionState.AUDIOEND);
      this.handler.sendMessage(this.handler.obtainMessage(3));
    }
  }

  public final synchronized void abortRecognize(String paramString)
  {
    MscLog.appendEntry("AbortRecognize");
    abortInternal(paramString);
  }

  /**
   * Also called from onRsltCb on the handler thread. It is skipped in INITED or ABORT, so repeated
   * aborts post only one end message.
   */
  final synchronized void abortInternal(String paramString)
  {
    if ((this.status != SessionState.INITED) && (this.status != SessionState.ABORT))
    {
      if (this.handler == null)
      {
        this.lastError = "abortRecognize.mMessageProcess=null";
        MscLog.appendEntry(this.lastError);
        if (this.listener != null)
          this.listener.onError(801008);
      }
      else
      {
        // Drops queued audio and stop messages so the end message is handled next.
        this.handler.clearCallbacksAndMessages();
        setStatus(SessionState.ABORT);
        RecognizerMessage localRecognizerMessage = new RecognizerMessage(this);
        localRecognizerMessage.what = MscAction.ABORT;
        localRecognizerMessage.obj = paramString;
        this.handler.sendMessage(this.handler.obtainMessage(4, localRecognizerMessage));
      }
    }
    else
    {
      MscLog.appendEntry("NoNeedAbortRecognize");
    }
  }

  /**
   * Runs on the caller's thread under dataLock, not on the handler. Returns false in UNINIT
   * without touching the engine.
   */
  public final boolean uploadContacts(String[] paramArrayOfString)
  {
    synchronized (dataLock)
    {
      boolean bool;
      if (getStatus() != SessionState.UNINIT)
        bool = this.engine.uploadContacts(paramArrayOfString);
      else
        bool = false;
      return bool;
    }
  }

  public final boolean uploadUserWord(String paramString, String[] paramArrayOfString)
  {
    synchronized (dataLock)
    {
      boolean bool;
      if (getStatus() != SessionState.UNINIT)
        bool = this.engine.uploadUserWords(paramString, paramArrayOfString);
      else
        bool = false;
      return bool;
    }
  }

  public final boolean uploadWordFile(String paramString)
  {
    synchronized (dataLock)
    {
      boolean bool;
      if (getStatus() != SessionState.UNINIT)
        bool = this.engine.uploadNewWords(paramString);
      else
        bool = false;
      return bool;
    }
  }

  /**
   * Queued only in SESSBEGIN and silently dropped otherwise, including after stopRecognize. The
   * array itself is queued, not a copy, so refilling it before the handler runs changes what is
   * written.
   */
  public final synchronized void putAudioData(byte[] paramArrayOfByte, int paramInt)
  {
    if ((this.status == SessionState.SESSBEGIN) && (this.handler != null))
    {
      RecognizerMessage localRecognizerMessage = new RecognizerMessage(this);
      localRecognizerMessage.what = MscAction.PUT_DATA;
      localRecognizerMessage.obj = paramArrayOfByte;
      localRecognizerMessage.data = Integer.valueOf(paramInt);
      this.handler.sendMessage(this.handler.obtainMessage(5, localRecognizerMessage));
    }
  }

  final synchronized SessionState getStatus()
  {
    return this.status;
  }

  private synchronized void setStatus(SessionState paramSessionState)
  {
    this.status = paramSessionState;
  }

  /**
   * With recording false, the next timeout tick counts toward the timeout error straight away.
   */
  public final void cancelTimeout()
  {
    this.recording = false;
  }

  public final void startVadCapture()
  {
    this.sessionTracker.markVadAudio();
  }

  public final void setAudioDelay(int paramInt)
  {
    this.sessionTracker.recordVadWrite(paramInt);
  }

  public final void onRecordStart()
  {
    this.sessionTracker.markRecOpen();
  }

  public final void onRecordStop()
  {
    this.sessionTracker.markRecReady();
  }

  public final void onSpeechStart()
  {
    this.sessionTracker.markRecClose();
  }

  public final void onSpeechEnd()
  {
    this.sessionTracker.markRecStart();
  }

  public final void setVadLevel(int paramInt)
  {
    this.sessionTracker.setRecUserStop(paramInt);
  }

  public final void onSessionPause()
  {
    this.sessionTracker.markUiFirstResult();
  }

  public final void onSessionResume()
  {
    this.sessionTracker.markUiLastResult();
  }

  public final void setAudioParams(int paramInt1, int paramInt2, int paramInt3)
  {
    this.sessionTracker.setVadPositions(paramInt1, paramInt2, paramInt3);
  }

  public final void setDownloadFromId(String paramString)
  {
    this.engine.setCloudServer(paramString);
  }

  public final void setDefMspAddr(String paramString)
  {
    this.engine.setGrammarPath(paramString);
  }

  public final void setDynamicFlag(boolean paramBoolean)
  {
    this.engine.setAsrEnabled(paramBoolean);
  }

  public final void setInputPackageName(String paramString)
  {
    this.engine.setUserConfig(paramString);
  }

  public final void setServerParam(String paramString)
  {
    this.engine.setUserId(paramString);
  }

  public final void setLocale(String paramString)
  {
    this.engine.setExtraParam(paramString);
  }

  public final void setVoiceName(String paramString)
  {
    this.engine.setLanguage(paramString);
  }

  public final void setSampleFormat(int paramInt)
  {
    this.engine.setTimeout(paramInt);
  }

  public final void setEngineParam(String paramString)
  {
    this.engine.setVocabulary(paramString);
  }

  /**
   * Runs on MSC_ENGINE_THREAD. Codes: 0 uninit, 1 init, 2 begin, 3 audio end, 4 end/abort, 5 data,
   * 7 contact upload, 8 clear, 9 quit.
   */
  class MessageProcessHandler extends BackgroundHandler
  {
    RecognizerMessage mMscMessage = null;

    public MessageProcessHandler(ThreadId paramThreadId, int paramInt)
    {
      super(paramThreadId, paramInt);
    }

    public void clearCallbacksAndMessages()
    {
      super.removeCallbacksAndMessages(null);
    }

    @Override
    public void execute(Message paramMessage)
    {
      switch (paramMessage.what)
      {
      case 1:
        onAsrInit();
        break;
      case 0:
        onAsrUninit();
        break;
      case 2:
        this.mMscMessage = paramMessage.obj != null ? (RecognizerMessage) paramMessage.obj : null;
        if (this.mMscMessage != null)
          onAsrBegin((String) this.mMscMessage.obj, (String) this.mMscMessage.data);
        break;
      case 5:
        this.mMscMessage = paramMessage.obj != null ? (RecognizerMessage) paramMessage.obj : null;
        if (this.mMscMessage != null)
        {
          // A missing payload becomes an empty array, and a missing count becomes 0.
          byte[] arrayOfByte = this.mMscMessage.obj != null ? (byte[]) this.mMscMessage.obj : new byte[0];
          int j = 0;
          if (this.mMscMessage.data != null)
            j = ((Integer) this.mMscMessage.data).intValue();
          onAsrPutData(arrayOfByte, j);
        }
        break;
      case 3:
        onAsrAudioEnd();
        break;
      case 4:
        // Expects a RecognizerMessage whose obj is a String; abortInternal always posts one.
        this.mMscMessage = (RecognizerMessage) paramMessage.obj;
        onAsrEnd((String) this.mMscMessage.obj);
        break;
      case 9:
        onQuit();
        break;
      case 8:
        onClear();
        break;
      case 7:
        // Expects a RecognizerMessage whose obj is a String array.
        this.mMscMessage = (RecognizerMessage) paramMessage.obj;
        onAsrUploadContact((String[]) this.mMscMessage.obj);
        break;
      default:
        break;
      }
    }

    void onAsrAudioEnd()
    {
      MscRecognizer.this.sessionTracker.markLastAudio();
      if (!MscRecognizer.this.engine.endAudio())
      {
        MscRecognizer.this.lastError = "onAsrEnd.endPutData error";
        MscLog.appendEntry(MscRecognizer.this.lastError);
        if (MscRecognizer.this.listener != null)
          MscRecognizer.this.listener.onError(MscRecognizer.this.engine.getErrorCode());
      }
    }

    /**
     * Login, sessionBegin and registerNotify run in that order. Any failure reports the engine
     * error code and returns the status to INITED, so beginRecognize can be retried.
     */
    void onAsrBegin(String paramString1, String paramString2)
    {
      if (MscRecognizer.this.engine.login())
      {
        MscRecognizer.this.sessionTracker.markSessionBegin();
        // The callback names are looked up by name by the engine
        if ((MscRecognizer.this.engine.sessionBegin(paramString1, paramString2, MscRecognizer.this.sampleRate, MscRecognizer.this.frameDurationMs)) && (MscRecognizer.this.engine.registerNotify("onRsltCb", "onStusCb", "onErrCb", this)))
        {
          if (MscRecognizer.this.listener != null)
            MscRecognizer.this.listener.onBegin();
          return;
        }
      }
      MscRecognizer.this.lastError = "onAsrBegin error";
      MscLog.appendEntry(MscRecognizer.this.lastError);
      if (MscRecognizer.this.listener != null)
        MscRecognizer.this.listener.onError(MscRecognizer.this.engine.getErrorCode());
      MscRecognizer.this.setStatus(SessionState.INITED);
    }

    void onAsrEnd(String paramString)
    {
      // Stored while the session is still open, before sessionEnd.
      MscRecognizer.this.engine.setSessionParam("sessinfo", MscRecognizer.this.sessionTracker.toJson());
      if (MscRecognizer.this.listener != null)
        MscRecognizer.this.listener.onProgress(MscRecognizer.this.engine.getUpFlow(), MscRecognizer.this.engine.getDownFlow());
      String str = MscRecognizer.this.engine.sessionEnd(paramString);
      if (MscRecognizer.this.listener != null)
        MscRecognizer.this.listener.onFinalResult(str);
      // Unless uninitialize or initialize ran meanwhile, drops anything queued during the end.
      // INITED then allows the next beginRecognize.
      synchronized (MscRecognizer.this)
      {
        if (MscRecognizer.this.getStatus() == SessionState.ABORT)
        {
          onClear();
          MscRecognizer.this.setStatus(SessionState.INITED);
        }
      }
      MscLog.appendEntry(paramString);
    }

    void onAsrInit()
    {
      MscRecognizer.this.engine.setLoginParams(MscRecognizer.this.uid, MscRecognizer.this.timeoutMs);
      VadManager.init();
      MscLog.appendEntry("onAsrInit");
    }

    void onAsrPutData(byte[] paramArrayOfByte, int paramInt)
    {
      // AUDIOEND still passes, so audio queued before stopRecognize is written. Data left over
      // after an abort or the last result is ignored.
      if ((MscRecognizer.this.getStatus() != SessionState.INITED) && (MscRecognizer.this.getStatus() != SessionState.ABORT) && (!MscRecognizer.this.resultDone))
      {
        MscRecognizer.this.sessionTracker.markFirstAudio();
        if (!MscRecognizer.this.engine.writeAudio(paramArrayOfByte, paramInt))
        {
          MscRecognizer.this.lastError = "putAudioData error";
          MscLog.appendEntry(MscRecognizer.this.lastError);
          MscRecognizer.this.listener.onError(MscRecognizer.this.engine.getErrorCode());
          // Runs on the handler thread and takes the instance lock.
          MscRecognizer.this.abortRecognize("AppAbort");
        }
      }
    }

    void onAsrUninit()
    {
      super.removeCallbacksAndMessages(null);
      this.mMscMessage = null;
      // Ends any open session before logging out.
      MscRecognizer.this.engine.sessionEnd("unint" + '\000');
      MscRecognizer.this.engine.logout();
      onQuit();
      MscLog.appendEntry("onAsrUninit");
    }

    /**
     * Joins the entries with commas, then strips "/M", "/W", "/" and "?" everywhere, including
     * inside names. For example {"a/M","b?"} gives "a,b" and an empty array gives "". The result
     * or null goes to onPartialResult, then the status is set to INITED regardless.
     */
    void onAsrUploadContact(String[] paramArrayOfString)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i = 0; i < paramArrayOfString.length; i++)
      {
        // No comma is added while the builder is empty, so {"","x"} gives "x".
        if ((i != 0) && (localStringBuilder.length() > 0))
          localStringBuilder.append(",");
        localStringBuilder.append(paramArrayOfString[i]);
      }
      String str = localStringBuilder.toString().replace("/M", "").replace("/W", "").replace("/", "").replace("?", "");
      if (MscRecognizer.this.engine.uploadContactText(str))
        MscRecognizer.this.listener.onPartialResult(MscRecognizer.this.engine.getUploadResult());
      else
        MscRecognizer.this.listener.onPartialResult(null);
      MscRecognizer.this.setStatus(SessionState.INITED);
    }

    void onClear()
    {
      super.removeCallbacksAndMessages(null);
      this.mMscMessage = null;
    }

    // Called by the engine through the name registered in onAsrBegin
    void onErrCb(char[] paramArrayOfChar, int paramInt, byte[] paramArrayOfByte)
    {
      if (DebugLog.isDebugging())
        DebugLog.debug("MscRecognizer", "onErrCb errorcode = " + paramInt);
      // Callbacks carrying another or stale session id are ignored.
      if ((paramArrayOfChar != null) && (String.valueOf(paramArrayOfChar).equals(MscRecognizer.this.engine.getSessionId())))
      {
        if (MscRecognizer.this.listener != null)
          MscRecognizer.this.listener.onError(paramInt);
        MscRecognizer.this.lastError = ("onErrCb" + paramInt);
        MscLog.appendEntry(MscRecognizer.this.lastError);
      }
    }

    void onQuit()
    {
      super.removeCallbacksAndMessages(null);
      this.mMscMessage = null;
    }

    // Called by the engine through the name registered in onAsrBegin
    void onRsltCb(char[] paramArrayOfChar, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    {
      if (DebugLog.isDebugging())
        DebugLog.debug("MscRecognizer", "onRsltCb resultstatus = " + paramInt2);
      if ((paramArrayOfChar != null) && (String.valueOf(paramArrayOfChar).equals(MscRecognizer.this.engine.getSessionId())))
      {
        // Reset on every result, so the timeout measures time since the last result.
        MscRecognizer.this.timeoutCount = 0;
        MscRecognizer.this.engine.setResult(paramArrayOfByte);
        // The last result ends the session through abortInternal, whose end message delivers
        // onFinalResult.
        if (getResult(paramInt2) == 5)
          MscRecognizer.this.abortInternal("AppAbort");
      }
    }

    // Called by the engine through the name registered in onAsrBegin
    void onStusCb(char[] paramArrayOfChar, int paramInt1, int paramInt2, int paramInt3, byte[] paramArrayOfByte)
    {
      if (DebugLog.isDebugging())
        DebugLog.debug("MscRecognizer", "onStusCb type = " + paramInt1 + ", status = " + paramInt2);
      if ((paramArrayOfChar != null) && (String.valueOf(paramArrayOfChar).equals(MscRecognizer.this.engine.getSessionId())))
      {
        // Example with 15000 and 4000: tick 1 clears recording; ticks 2 and 3 give 8000 and 12000;
        // tick 4 gives 16000 and raises 800004. Every later tick raises it again.
        if (100000 == paramInt1)
        {
          MscRecognizer.this.timeoutCount += 1;
          if (MscRecognizer.this.recording)
          {
            MscRecognizer.this.recording = false;
            MscRecognizer.this.lastError = "onAsrEnd.getResult maybetimeout";
            MscLog.appendEntry(MscRecognizer.this.lastError);
            if (MscRecognizer.this.listener != null)
              MscRecognizer.this.listener.isReady();
          }
          else if (MscRecognizer.this.timeoutCount * MscRecognizer.this.frameDurationMs >= MscRecognizer.this.timeoutMs)
          {
            MscRecognizer.this.lastError = "onAsrEnd.getResult timeout";
            MscLog.appendEntry(MscRecognizer.this.lastError);
            if (MscRecognizer.this.listener != null)
              MscRecognizer.this.listener.onError(800004);
          }
        }
        else if (4 == paramInt1)
        {
          MscRecognizer.this.recording = false;
          MscRecognizer.this.sessionTracker.markNetSlow();
          MscRecognizer.this.lastError = "onAsrEnd.getResult maybetimeout";
          MscLog.appendEntry(MscRecognizer.this.lastError);
          if (MscRecognizer.this.listener != null)
            MscRecognizer.this.listener.isReady();
        }
      }
    }

    private int getResult()
    {
      return getResult(MscRecognizer.this.engine.getRecognizeStatus());
    }

    /**
     * Status 0 delivers a partial result (flag false). Status 5 delivers the last one (flag true)
     * and sets resultDone. The input is returned unchanged for the caller to compare.
     */
    public int getResult(int paramInt)
    {
      switch (paramInt)
      {
      case 0:
        MscRecognizer.this.recording = false;
        MscRecognizer.this.sessionTracker.markFirstResult();
        if (MscRecognizer.this.listener != null)
          MscRecognizer.this.listener.onAudioData(MscRecognizer.this.engine.getResult(), false);
        break;
      case 5:
        MscRecognizer.this.recording = false;
        MscRecognizer.this.sessionTracker.markLastResult();
        if (MscRecognizer.this.listener != null)
          MscRecognizer.this.listener.onAudioData(MscRecognizer.this.engine.getResult(), true);
        MscRecognizer.this.resultDone = true;
        break;
      default:
        break;
      }
      return paramInt;
    }
  }
}

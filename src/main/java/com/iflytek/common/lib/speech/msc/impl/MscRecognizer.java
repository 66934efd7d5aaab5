/*
 * Runs a speech recognition session against MscEngine on a background handler thread. Public calls
 * check and change a SessionState under the object's monitor, then post numbered messages.
 * MessageProcessHandler.execute dispatches those messages to the onAsr methods, which drive the
 * engine and report to the RecognizerListener. The expected order is initialize, beginRecognize,
 * putAudioData repeatedly, stopRecognize, and finally uninitialize. An abort or the last result
 * ends the session through onAsrEnd, which puts the state back to INITED. The engine answers
 * through onRsltCb, onStusCb and onErrCb, which deliver results and keep the timeout count.
 */
package com.iflytek.common.lib.speech.msc.impl;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.lib.speech.msc.listener.RecognizerListener;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.vad.VadManager;

public final class MscRecognizer
{
  /**
   * Static, so the three upload methods are serialized across every MscRecognizer instance, apart
   * from the per-object monitor that the session methods use.
   */
  private static final byte[] dataLock = new byte[0];
  /**
   * Created by the first initialize and never cleared, so a later initialize reuses the same
   * background handler.
   */
  private MessageProcessHandler handler = null;
  RecognizerListener listener = null;
  /**
   * Overall wait for results that onStusCb compares with timeoutCount times frameDurationMs;
   * initialize overwrites it.
   */
  int timeoutMs = 15000;
  /**
   * Passed to the engine's sessionBegin, and also the time that one timeout status from the engine
   * is counted as in onStusCb.
   */
  int frameDurationMs = 4000;
  /**
   * Read and written only through the synchronized getStatus and setStatus or inside synchronized
   * methods.
   */
  private SessionState status = SessionState.UNINIT;
  /**
   * Set once the last result has been delivered; from then on onAsrPutData stops writing audio to
   * the engine.
   */
  boolean resultDone = false;
  /**
   * Stays true until a result, a type 4 status, a first timeout status or cancelTimeout clears it.
   * While it is true, a timeout status only triggers isReady and skips the error check.
   */
  boolean recording = true;
  /**
   * Counts timeout statuses since the last result; beginRecognize and onRsltCb reset it to 0.
   */
  int timeoutCount;
  String uid = null;
  String lastError = null;
  int sampleRate = 16000;
  SessionTiming sessionTracker;
  MscEngine engine;

  public MscRecognizer(Context context, RecognizerListener listener)
  {
    this.sessionTracker = new SessionTiming(context);
    this.engine = new MscEngine(context);
    this.listener = listener;
  }

  public final void setVadEos(int vadEos)
  {
    this.engine.setVadEos(vadEos);
  }

  public final void setEngineType(int mode)
  {
    this.engine.setEngineType(mode);
  }

  public final void setVadEnabled(boolean enable)
  {
    this.engine.setVadEnabled(enable);
  }

  public final void setPunctuationEnabled(boolean enable)
  {
    this.engine.setPunctuationEnabled(enable);
  }

  public final void setDwaEnabled(boolean enable)
  {
    this.engine.setDwaEnabled(enable);
  }

  public final void setCompressEnabled(boolean enable)
  {
    this.engine.setCompressEnabled(enable);
  }

  public final void setFrameDuration(int durationMs)
  {
    this.frameDurationMs = durationMs;
  }

  /**
   * Runs unconditionally, even during a session: it stores uid and timeout, forces the state to
   * INITED and posts message 1. On the handler thread, onAsrInit then hands the login parameters
   * to the engine.
   */
  public final synchronized void initialize(String uid, int timeoutMs)
  {
    this.uid = uid;
    this.timeoutMs = timeoutMs;
    if (this.handler == null)
      this.handler = new MessageProcessHandler(ThreadId.MSC_ENGINE_THREAD, 0);
    setStatus(SessionState.INITED);
    this.handler.sendMessage(this.handler.obtainMessage(1));
    MscLog.appendEntry("Initialize");
  }

  public final synchronized void uninitialize()
  {
    // A running session is aborted first. Its end message is posted before message 0, so onAsrEnd
    // runs before onAsrUninit and finds UNINIT rather than ABORT.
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
   * Returns true only when the begin message was posted; the session itself starts later on the
   * handler thread. Login or sessionBegin failures then arrive as onError, with the state set back
   * to INITED. Outside INITED the listener gets 801007 and the call returns false.
   */
  public final synchronized boolean beginRecognize(String dataType, String grammarType, int sampleRate)
  {
    boolean started = false;
    MscLog.appendEntry("BeginRecognize");
    // Timing is reset before the state check, so even a rejected call restarts the session timing
    // record.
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
      // onAsrBegin reads sampleRate later on the handler thread; the per-session flags and the
      // timeout count start over here.
      this.sampleRate = sampleRate;
      this.resultDone = false;
      this.recording = true;
      this.timeoutCount = 0;
      this.lastError = null;
      // SESSBEGIN is set before posting, so putAudioData calls made right after this returns are
      // accepted and queued behind the begin message.
      setStatus(SessionState.SESSBEGIN);
      RecognizerMessage message = new RecognizerMessage(this);
      message.what = MscAction.BEGIN;
      message.obj = dataType;
      message.data = grammarType;
      this.handler.sendMessage(this.handler.obtainMessage(MscAction.BEGIN, message));
      started = true;
    }
    return started;
  }

  /**
   * Allowed only in SESSBEGIN. Switching to AUDIOEND makes putAudioData drop further audio, and
   * message 3 runs onAsrAudioEnd after the audio already queued.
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

  public final synchronized void abortRecognize(String reason)
  {
    MscLog.appendEntry("AbortRecognize");
    abortInternal(reason);
  }

  /**
   * Does nothing in INITED (no session) or ABORT (end already pending), so repeated aborts post
   * only one end message. Otherwise it empties the queue, discarding audio not yet written, and
   * posts the end message carrying reason to onAsrEnd.
   */
  final synchronized void abortInternal(String reason)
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
        this.handler.clearCallbacksAndMessages();
        setStatus(SessionState.ABORT);
        RecognizerMessage message = new RecognizerMessage(this);
        message.what = MscAction.ABORT;
        message.obj = reason;
        this.handler.sendMessage(this.handler.obtainMessage(MscAction.ABORT, message));
      }
    }
    else
    {
      MscLog.appendEntry("NoNeedAbortRecognize");
    }
  }

  /**
   * Calls the engine on the caller's thread rather than through the handler. It returns false only
   * while the state is UNINIT, that is before initialize or after uninitialize.
   */
  public final boolean uploadContacts(String[] contacts)
  {
    synchronized (dataLock)
    {
      boolean uploaded;
      if (getStatus() != SessionState.UNINIT)
        uploaded = this.engine.uploadContacts(contacts);
      else
        uploaded = false;
      return uploaded;
    }
  }

  public final boolean uploadUserWord(String id, String[] words)
  {
    synchronized (dataLock)
    {
      boolean uploaded;
      if (getStatus() != SessionState.UNINIT)
        uploaded = this.engine.uploadUserWords(id, words);
      else
        uploaded = false;
      return uploaded;
    }
  }

  public final boolean uploadWordFile(String words)
  {
    synchronized (dataLock)
    {
      boolean uploaded;
      if (getStatus() != SessionState.UNINIT)
        uploaded = this.engine.uploadNewWords(words);
      else
        uploaded = false;
      return uploaded;
    }
  }

  /**
   * Audio outside SESSBEGIN is dropped silently. The array itself, not a copy, is put in the
   * message, so refilling it before the handler writes it changes what gets sent.
   */
  public final synchronized void putAudioData(byte[] audio, int length)
  {
    if ((this.status == SessionState.SESSBEGIN) && (this.handler != null))
    {
      RecognizerMessage message = new RecognizerMessage(this);
      message.what = MscAction.PUT_DATA;
      message.obj = audio;
      message.data = Integer.valueOf(length);
      this.handler.sendMessage(this.handler.obtainMessage(MscAction.PUT_DATA, message));
    }
  }

  final synchronized SessionState getStatus()
  {
    return this.status;
  }

  private synchronized void setStatus(SessionState status)
  {
    this.status = status;
  }

  /**
   * With recording cleared, the next timeout status in onStusCb goes straight to the timeout check
   * instead of triggering isReady.
   */
  public final void cancelTimeout()
  {
    this.recording = false;
  }

  public final void markVadAudio()
  {
    this.sessionTracker.markVadAudio();
  }

  public final void recordVadWrite(int size)
  {
    this.sessionTracker.recordVadWrite(size);
  }

  public final void markRecOpen()
  {
    this.sessionTracker.markRecOpen();
  }

  public final void markRecReady()
  {
    this.sessionTracker.markRecReady();
  }

  public final void markRecClose()
  {
    this.sessionTracker.markRecClose();
  }

  public final void markRecStart()
  {
    this.sessionTracker.markRecStart();
  }

  public final void setRecUserStop(int stopType)
  {
    this.sessionTracker.setRecUserStop(stopType);
  }

  public final void markUiFirstResult()
  {
    this.sessionTracker.markUiFirstResult();
  }

  public final void markUiLastResult()
  {
    this.sessionTracker.markUiLastResult();
  }

  public final void setVadPositions(int speech, int end, int voice)
  {
    this.sessionTracker.setVadPositions(speech, end, voice);
  }

  public final void setDownloadFromId(String value)
  {
    this.engine.setDownloadFromId(value);
  }

  public final void setTelNumber(String value)
  {
    this.engine.setTelNumber(value);
  }

  public final void setWbest(boolean enable)
  {
    this.engine.setWbest(enable);
  }

  public final void setInputPackageName(String value)
  {
    this.engine.setInputPackageName(value);
  }

  public final void setServerUrl(String value)
  {
    this.engine.setServerUrl(value);
  }

  /**
   * Forwards the value to the engine's setExtraParam.
   */
  public final void setLocale(String value)
  {
    this.engine.setExtraParam(value);
  }

  public final void setAuthIdUsr(String value)
  {
    this.engine.setAuthIdUsr(value);
  }

  public final void setInputType(int value)
  {
    this.engine.setInputType(value);
  }

  public final void setSid(String value)
  {
    this.engine.setSid(value);
  }

  /**
   * Makes all engine session calls on the MSC_ENGINE_THREAD handler, and is registered with the
   * engine in onAsrBegin as the object that receives onRsltCb, onStusCb and onErrCb.
   */
  class MessageProcessHandler extends BackgroundHandler
  {
    /**
     * Holds the message handled last; it is cleared whenever the queue is emptied.
     */
    RecognizerMessage mMscMessage = null;

    public MessageProcessHandler(ThreadId threadId, int priority)
    {
      super(threadId, priority);
    }

    public void clearCallbacksAndMessages()
    {
      super.removeCallbacksAndMessages(null);
    }

    @Override
    public void execute(Message msg)
    {
      // Codes 1, 0 and 3 are posted bare by initialize, uninitialize and stopRecognize. The other
      // cases expect a RecognizerMessage in msg.obj whose obj and data fields carry the arguments.
      switch (msg.what)
      {
      case 1:
        onAsrInit();
        break;
      case 0:
        onAsrUninit();
        break;
      case 2:
        this.mMscMessage = msg.obj != null ? (RecognizerMessage) msg.obj : null;
        if (this.mMscMessage != null)
          onAsrBegin((String) this.mMscMessage.obj, (String) this.mMscMessage.data);
        break;
      case 5:
        this.mMscMessage = msg.obj != null ? (RecognizerMessage) msg.obj : null;
        if (this.mMscMessage != null)
        {
          // A missing array becomes an empty one and a missing length becomes 0, so onAsrPutData
          // always receives both arguments.
          byte[] audio = this.mMscMessage.obj != null ? (byte[]) this.mMscMessage.obj : new byte[0];
          int length = 0;
          if (this.mMscMessage.data != null)
            length = ((Integer) this.mMscMessage.data).intValue();
          onAsrPutData(audio, length);
        }
        break;
      case 3:
        onAsrAudioEnd();
        break;
      case 4:
        this.mMscMessage = (RecognizerMessage) msg.obj;
        onAsrEnd((String) this.mMscMessage.obj);
        break;
      case 9:
        onQuit();
        break;
      case 8:
        onClear();
        break;
      case 7:
        this.mMscMessage = (RecognizerMessage) msg.obj;
        onAsrUploadContact((String[]) this.mMscMessage.obj);
        break;
      default:
        break;
      }
    }

    /**
     * A failed endAudio is reported with the engine's own error code. The state stays AUDIOEND, so
     * the session still ends only through abortInternal.
     */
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

    void onAsrBegin(String dataType, String grammarType)
    {
      // Login, sessionBegin and callback registration must all succeed before onBegin is called.
      // Any failure reports the engine's error code and restores INITED so beginRecognize can be
      // tried again; a login failure also skips markSessionBegin.
      if (MscRecognizer.this.engine.login())
      {
        MscRecognizer.this.sessionTracker.markSessionBegin();
        // The callback names are looked up by name by the engine
        if ((MscRecognizer.this.engine.sessionBegin(dataType, grammarType, MscRecognizer.this.sampleRate, MscRecognizer.this.frameDurationMs)) && (MscRecognizer.this.engine.registerNotify("onRsltCb", "onStusCb", "onErrCb", this)))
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

    void onAsrEnd(String reason)
    {
      // The timing record and the traffic counts are handed over before sessionEnd, while the
      // engine session is still open.
      MscRecognizer.this.engine.setSessionParam("sessinfo", MscRecognizer.this.sessionTracker.toJson());
      if (MscRecognizer.this.listener != null)
        MscRecognizer.this.listener.onProgress(MscRecognizer.this.engine.getUpFlow(), MscRecognizer.this.engine.getDownFlow());
      String sid = MscRecognizer.this.engine.sessionEnd(reason);
      if (MscRecognizer.this.listener != null)
        MscRecognizer.this.listener.onFinalResult(sid);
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
      MscLog.appendEntry(reason);
    }

    void onAsrInit()
    {
      MscRecognizer.this.engine.setLoginParams(MscRecognizer.this.uid, MscRecognizer.this.timeoutMs);
      VadManager.init();
      MscLog.appendEntry("onAsrInit");
    }

    void onAsrPutData(byte[] audio, int length)
    {
      // The state check drops audio dequeued after an abort, or after a failed onAsrBegin reset
      // the state to INITED. resultDone stops writing once the last result has arrived.
      if ((MscRecognizer.this.getStatus() != SessionState.INITED) && (MscRecognizer.this.getStatus() != SessionState.ABORT) && (!MscRecognizer.this.resultDone))
      {
        MscRecognizer.this.sessionTracker.markFirstAudio();
        if (!MscRecognizer.this.engine.writeAudio(audio, length))
        {
          MscRecognizer.this.lastError = "putAudioData error";
          MscLog.appendEntry(MscRecognizer.this.lastError);
          MscRecognizer.this.listener.onError(MscRecognizer.this.engine.getErrorCode());
          // A failed write ends the whole session through the abort path.
          MscRecognizer.this.abortRecognize("AppAbort");
        }
      }
    }

    void onAsrUninit()
    {
      // Drops anything still queued behind the uninit message, then ends any open engine session
      // and logs out.
      super.removeCallbacksAndMessages(null);
      this.mMscMessage = null;
      MscRecognizer.this.engine.sessionEnd("unint" + '\000');
      MscRecognizer.this.engine.logout();
      onQuit();
      MscLog.appendEntry("onAsrUninit");
    }

    /**
     * Joins the contacts with commas, strips the markers, uploads the text, and reports the upload
     * result through onPartialResult, or null on failure. For example, ["", "Ann/M", "Bob?"] joins
     * to "Ann/M,Bob?" and uploads "Ann,Bob".
     */
    void onAsrUploadContact(String[] contacts)
    {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < contacts.length; i++)
      {
        // No comma is added while the builder is still empty, so leading empty entries produce no
        // leading comma.
        if ((i != 0) && (builder.length() > 0))
          builder.append(",");
        builder.append(contacts[i]);
      }
      // "/M" and "/W" are removed before the lone slash, so their letters disappear along with it.
      String text = builder.toString().replace("/M", "").replace("/W", "").replace("/", "").replace("?", "");
      if (MscRecognizer.this.engine.uploadContactText(text))
        MscRecognizer.this.listener.onPartialResult(MscRecognizer.this.engine.getUploadResult());
      else
        MscRecognizer.this.listener.onPartialResult(null);
      // Sets INITED unconditionally, whatever the state was before the upload.
      MscRecognizer.this.setStatus(SessionState.INITED);
    }

    void onClear()
    {
      super.removeCallbacksAndMessages(null);
      this.mMscMessage = null;
    }

    // Called by the engine through the name registered in onAsrBegin
    void onErrCb(char[] sessionId, int errorCode, byte[] info)
    {
      if (DebugLog.isDebugging())
        DebugLog.debug("MscRecognizer", "onErrCb errorcode = " + errorCode);
      // Callbacks without an id, or for any id other than the engine's current session, are
      // ignored.
      if ((sessionId != null) && (String.valueOf(sessionId).equals(MscRecognizer.this.engine.getSessionId())))
      {
        if (MscRecognizer.this.listener != null)
          MscRecognizer.this.listener.onError(errorCode);
        MscRecognizer.this.lastError = ("onErrCb" + errorCode);
        MscLog.appendEntry(MscRecognizer.this.lastError);
      }
    }

    void onQuit()
    {
      super.removeCallbacksAndMessages(null);
      this.mMscMessage = null;
    }

    // Called by the engine through the name registered in onAsrBegin
    void onRsltCb(char[] sessionId, byte[] result, int status, int resultStatus)
    {
      if (DebugLog.isDebugging())
        DebugLog.debug("MscRecognizer", "onRsltCb resultstatus = " + resultStatus);
      if ((sessionId != null) && (String.valueOf(sessionId).equals(MscRecognizer.this.engine.getSessionId())))
      {
        // Any result for the current session restarts the timeout count.
        MscRecognizer.this.timeoutCount = 0;
        MscRecognizer.this.engine.setResult(result);
        // The case 5 result is the last one, and it ends the session through abortInternal, which
        // leads to onAsrEnd and back to INITED.
        if (getResult(resultStatus) == 5)
          MscRecognizer.this.abortInternal("AppAbort");
      }
    }

    // Called by the engine through the name registered in onAsrBegin
    void onStusCb(char[] sessionId, int type, int status, int value, byte[] info)
    {
      if (DebugLog.isDebugging())
        DebugLog.debug("MscRecognizer", "onStusCb type = " + type + ", status = " + status);
      if ((sessionId != null) && (String.valueOf(sessionId).equals(MscRecognizer.this.engine.getSessionId())))
      {
        // Example with frameDurationMs 4000 and timeoutMs 15000: the first type 100000 status only
        // triggers isReady while recording is set. Counts 2 and 3 give 8000 and 12000, under the
        // limit. Count 4 gives 16000, so 800004 is reported, and again on every later status until
        // a result resets the count.
        if (100000 == type)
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
        else if (4 == type)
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
     * Acts on the status and returns it unchanged. Status 0 sends the engine's current result as
     * not last; 5 sends it as last and sets resultDone; any other value does nothing.
     */
    public int getResult(int status)
    {
      switch (status)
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
      return status;
    }
  }
}

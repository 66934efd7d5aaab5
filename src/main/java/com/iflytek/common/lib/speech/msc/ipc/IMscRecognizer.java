/*
 * Declares the speech-recognizer operations that one process can invoke on another over Binder,
 * which is why every method throws RemoteException. MscRecognizerStub implements the receiving
 * side: it gives each of the 33 methods its own transaction code and unpacks the arguments in
 * declaration order. initialize hands over an MscListener, through which results and events flow
 * back to the caller.
 */
package com.iflytek.common.lib.speech.msc.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMscRecognizer
    extends IInterface
{
  
  /**
   * The boolean outcome of this method and of the other two boolean methods crosses the process
   * boundary as an int, 1 for true and 0 for false.
   */
  public abstract boolean uploadContacts(String[] keys)
	      throws RemoteException;
  public abstract boolean beginRecognize(String sn, String section, int key)
	      throws RemoteException;
  public abstract boolean uploadUserWord(String section, String[] keys)
	      throws RemoteException;
  public abstract void markUiFirstResult()
	      throws RemoteException;
  public abstract void markRecStart()
      throws RemoteException;
  public abstract void markRecReady()
      throws RemoteException;
  public abstract void markRecOpen()
      throws RemoteException;
  public abstract void markUiLastResult()
      throws RemoteException;
  public abstract void markRecClose()
      throws RemoteException;
  public abstract void setServerUrl(String serverUrl)
      throws RemoteException;
  public abstract void uninitialize() throws RemoteException;
  public abstract void setDomain(String domain)
	      throws RemoteException;
  public abstract void setInputType(int type)
	      throws RemoteException;
  public abstract void setSid(String sid)
	      throws RemoteException;
  public abstract void setInputPackageName(String packageName)
      throws RemoteException;
  public abstract void setEngineType(int engineType)
	      throws RemoteException;
  public abstract void setCompressEnabled(boolean on)
	      throws RemoteException;
  public abstract void setPitch(int pitch)
	      throws RemoteException;
  public abstract void setRecUserStop(int priority)
	      throws RemoteException;
  public abstract void setPunctuation(boolean on)
	      throws RemoteException;
  /**
   * The stub reads these four ints in exactly this order: start, end, total, current.
   */
  public abstract void setVadPositions(int start, int end, int total, int current)
	      throws RemoteException;
  public abstract void setAuthIdUsr(String authIdUsr)
	      throws RemoteException;
  public abstract void setSilence(boolean silence)
	      throws RemoteException;
  public abstract void setSpeed(int speed)
	      throws RemoteException;
  public abstract void setDownloadFromId(String downloadFromId)
      throws RemoteException;
  public abstract void markVadAudio(int timeout)
      throws RemoteException;
  public abstract void recordVadWrite(int volume)
      throws RemoteException;
  public abstract void setWbest(boolean on)
      throws RemoteException;
  public abstract void abortRecognize() throws RemoteException;
  /**
   * The listener travels as a binder. If it lives in the receiving process, the stub hands over
   * that very object; otherwise it builds a proxy whose calls go back across Binder.
   */
  public abstract void initialize(MscListener listener, String text, int taskId)
	      throws RemoteException;
  public abstract void stop() throws RemoteException;
  public abstract void setEnabled(boolean enable) throws RemoteException;
  public abstract void writeAudio(byte[] audio, int length) throws RemoteException;
}

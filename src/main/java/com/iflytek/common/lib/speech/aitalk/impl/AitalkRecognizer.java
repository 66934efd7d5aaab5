/*
 * Drives a speech recognition engine through an accessor and runs its slow work on a background
 * handler thread. Calls such as initEngine, startTalk, addHotwords and destroy do not touch the
 * engine directly; they pack an EngineMessage and queue it on EngineHandler, which runs the work
 * and reports to the current IAitalkListener. The status field guards which calls are allowed, and
 * changeStatus enforces the allowed transitions. The handler and listener fields are guarded by
 * lock, while status is guarded by this object's own monitor.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import android.content.Context;
import android.os.RemoteException;

import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.common.lib.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.common.util.log.DebugLog;

public final class AitalkRecognizer
{
	/**
	 * Reads and writes from this class go through lock. EngineHandler and RecognizerCallback read
	 * it directly when they report back.
	 */
	IAitalkListener listener;
	/**
	 * Becomes null once a DESTROY message has run. initEngine then creates a new one, while
	 * addHotwords and destroy do nothing and startTalk reports an error.
	 */
	EngineHandler handler = null;
	private EngineStatus status = EngineStatus.Uninit;
	RecognizerLanguage language = RecognizerLanguage.Chinese;
	byte[] lock = new byte[0];
	/**
	 * A single adapter passed to every accessor.startTalk call, so engine events always go to
	 * whichever listener is current at that moment.
	 */
	RecognitionListener callback = new RecognizerCallback(this);
	IAitalkAccessor accessor;
	
	Context context;
	
	public AitalkRecognizer(Context context,int aitalkversion)
	{
		this.context = context;
		status = EngineStatus.Uninit;
		// Maps the version number to an accessor: 4 gives Aitalk5Accessor, 5 gives
		// Aitalk52Accessor, and 6, 7 and 8 give Aitalk53Accessor. Any other value falls back to
		// Aitalk5Accessor, so accessor is never null after construction.
		if(4 == aitalkversion)
		{
			accessor = new Aitalk5Accessor();
		}
		else if(5 == aitalkversion)
		{
			accessor = new Aitalk52Accessor();
		}
		else if(6 == aitalkversion)
		{
			accessor = new Aitalk53Accessor();
		}
		else if(7 == aitalkversion)
		{
			accessor = new Aitalk53Accessor();
		}
		else if(8 == aitalkversion)
		{
			accessor = new Aitalk53Accessor();
		}
		else
		{
			accessor = new Aitalk5Accessor();
		}
		synchronized(lock)
		{
			DebugLog.d("AitalkRecognizer","createThreadHandler");
			if (handler == null)
			{
				handler = new EngineHandler(this,ThreadId.AITALK_ENGINE_THREAD);
			}
		}
	}
	
	public final void initEngine(String grammarLibPath,int lengthLimit,IAitalkListener listener)
	{
		// The engine is always initialised with ChineseSms. The Chinese default of the language
		// field is replaced only after a successful init.
		RecognizerLanguage lang = RecognizerLanguage.ChineseSms;
		synchronized(lock)
		{
			DebugLog.d("AitalkRecognizer","initEngine");
			if (handler == null)
			{
				handler = new EngineHandler(this,ThreadId.AITALK_ENGINE_THREAD);
			}
			this.listener = listener;
			
			// If the engine is already initialised, the listener is told at once with code 0. The
			// INIT_ENGINE message is still queued below, so the listener later also receives the
			// handler's own onInitFinish.
			if(isInited())
			{
				try
				{
					listener.onInitFinish(0);
				}
				catch(RemoteException e){}
			}
			
			EngineMessage message = new EngineMessage(this);
			message.opcode = EngineHandler.INIT_ENGINE;
			message.payload = lang;
			message.payload2 = grammarLibPath;
			message.mode = lengthLimit;
			// Init runs on the handler thread. Status moves to Initiating only there, so isInited
			// can still report the old state right after this call.
			handler.sendMessage(handler.obtainMessage(EngineHandler.INIT_ENGINE,message));
		}
	}
	
	public final void setListener(IAitalkListener listener)
	{
		synchronized(lock)
		{
			this.listener = listener;
		}
	}
	
	public final void destroy()
	{
		synchronized(lock)
		{
			DebugLog.d("AitalkRecognizer","destroy");
			if(null != handler)
			{
				handler.sendMessage(handler.obtainMessage(EngineHandler.DESTROY));
			}
		}
	}
	
	public final void addHotwords(String[] hotwords)
	{
		synchronized(lock)
		{
			if(null != handler)
			{
				EngineMessage message = new EngineMessage(this);
				message.opcode = EngineHandler.BUILD_HOTWORDS;
				// Hotwords are always built into a lexicon with this fixed name. The handler
				// reports the result through onAddLexiconFinish with request id 2.
				message.payload = "hotword.irf";
				message.payload2 = hotwords;
				handler.sendMessage(handler.obtainMessage(EngineHandler.BUILD_HOTWORDS,message));
			}
		}
	}
	
	public final boolean startTalk(IAitalkListener listener,String grammarName)
	{
		boolean result = false;
		// The status checks come before lock is taken, in this order: busy building or
		// initialising gives 800014, already running gives 800011 and stops the current talk, and
		// uninitialised gives 800016. In all three cases the method returns false.
		if(EngineStatus.Building == status || EngineStatus.Initiating == status)
		{
			//语法build 或 引擎init过程中，调用startTalk时，返回error
			DebugLog.i("AitalkRecognizer","startTalk ERROR");
			try
			{
				listener.onError(800014);
			}
			catch(RemoteException e){}
		}
		else if(EngineStatus.Running == status)
		{
			//正在识别中，直接调用startTalk，算作错误处理
			DebugLog.i("AitalkRecognizer","startTalk ERROR_AITALK_BUSY");
			try
			{
				listener.onError(800011);
			}
			catch(RemoteException e){}
			
			accessor.stopTalk();
		}
		else if(EngineStatus.Uninit == status)
		{
			//未执行创建和initEngine
			DebugLog.i("AitalkRecognizer","startTalk ERROR_AITALK_RES");
			try
			{
				listener.onError(800016);
			}
			catch(RemoteException e){}
		}
		else
		{
			synchronized(lock)
			{
				if(handler == null)
				{
					try
					{
						listener.onError(800011);
					}
					catch(RemoteException e){}
				}
				else
				{
					// Running is accepted only from Idle. Because changeStatus is synchronized,
					// only one of two racing callers can win and queue START_TALK.
					if(changeStatus(EngineStatus.Running))
					{
						this.listener = listener;
						EngineMessage message = new EngineMessage(this);
						message.opcode = EngineHandler.START_TALK;
						message.payload = grammarName;
						handler.sendMessage(handler.obtainMessage(EngineHandler.START_TALK, message));
					}
					else
					{
						if(this.listener != null)
						{
							try
							{
								this.listener.onError(800014);
							}
							catch(RemoteException e){}
						}
					}
					// Returns true whenever a handler exists, even when the status change was
					// refused and 800014 was sent instead.
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Counts Idle, Running and Building as initialised. Only Uninit and Initiating return false.
	 */
	public final synchronized boolean isInited()
	{
		if(EngineStatus.Uninit != status
				&& EngineStatus.Initiating != status)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final int getAitalkSubVer()
	{
		return accessor.getAitalkSubVer();
	}
	
	public final void stopTalk()
	{
		if(null == accessor)
		{
			DebugLog.e("AitalkRecognizer", "stopTalk NULL mAitalkAccessor");
			return;
		}
		accessor.stopTalk();
	}
	
	public final int setRecoMode(int inputType)
	{
		if(null == accessor)
		{
			DebugLog.e("AitalkRecognizer", "setInputType NULL mAitalkAccessor");
			return -1;
		}
		return accessor.setRecoMode(inputType);
	}
	
	/**
	 * 向引擎发送数据
	 * @param data 数据首地址
	 * @param size 数据大小
	 * @return 返回失败错误号，0为成功
	 */
	public final int appendData(byte[] data, int size)
	{
		int nRet = -1;
		// Audio is passed on only while the status is Running. In any other state, -1 is returned
		// without calling the accessor.
		if (EngineStatus.Running == status)
		{
			nRet = accessor.appendData(data, size);
			if(0 != nRet)
			{
				DebugLog.e("AitalkRecognizer","appendData  ret" + nRet);
			}
		}
		else
		{
			DebugLog.e("AitalkRecognizer","appendData  mStatus error."+status);
		}
		return nRet;
	}
	
	public final int endData()
	{
		int nRet =  -1;
		if (EngineStatus.Running == status)
		{
			nRet = accessor.endData();
			DebugLog.e("AitalkRecognizer","endData ret="+nRet);
		}
		else
		{
			DebugLog.e("AitalkRecognizer","endData  mStatus error."+status);
		}
		return nRet;
	}
	
	/**
	 * Allowed transitions: Initiating from Idle or Uninit, Running only from Idle, Building from
	 * Uninit or Idle, and Idle from anything except Uninit. Uninit is always accepted. For
	 * example, Running to Building is refused and returns false, while Building to Idle succeeds.
	 * On refusal the current status is left unchanged.
	 */
	synchronized boolean changeStatus(EngineStatus status)
	{

		DebugLog.d("AitalkRecognizer","changeStatus "+this.status+" ==>"+status);
		if(status == EngineStatus.Initiating
				&& this.status != EngineStatus.Idle 
				&& this.status != EngineStatus.Uninit)
		{
			DebugLog.d("AitalkRecognizer"," changeStatus error "+this.status);
			return false;
		}
		else if(status == EngineStatus.Running
				&& this.status != EngineStatus.Idle)
		{
			DebugLog.d("AitalkRecognizer"," changeStatus error "+this.status);
			return false;
		}
		else if(status == EngineStatus.Building
				&& this.status != EngineStatus.Uninit 
				&& this.status != EngineStatus.Idle)
		{
			DebugLog.d("AitalkRecognizer"," changeStatus error "+this.status);
			return false;
		}
		else if(status == EngineStatus.Idle 
				&& this.status != EngineStatus.Initiating
				&& this.status == EngineStatus.Uninit)
		{
			DebugLog.d("AitalkRecognizer"," changeStatus error "+this.status);
			return false;
		}
		else
		{
			this.status = status;
			return true;
		}
	}
	
	public final void setAitalkParam(int type,int value)
	{
		if(null != accessor)
		{
			accessor.setAitalkParam(type, value);
		}
	}
}

/*
 * Serves the IAitalkRecognizer binder interface by forwarding each call to the AitalkRecognizer
 * held by the service. It creates that recognizer lazily from the engine type, so other calls must
 * come after createEngine or initEngine. Until then they return -1, false or nothing.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import android.os.Process;

import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener;
import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkRecognizer;
import com.iflytek.common.util.log.DebugLog;

/**
 * AIDL接口
 */
final class RecognizerStub extends IAitalkRecognizer.Stub
{
	final AitalkService service;
	
	RecognizerStub(AitalkService service)
	{
		this.service = service;
	}
	@Override
    public final  int getPid()
	{
		int pid = Process.myPid();
		DebugLog.d("AitalkService","pid = "+pid);
    	return pid;
    }
	
	@Override
	public final boolean isInited() 
	{
		// Returns false when no recognizer has been created yet.
		if(null == service.recognizer)
		{
			return false;
		}
		return service.recognizer.isInited();
	}
	
	@Override
	public final int getAitalkSubVer()
	{
		if(null == service.recognizer)
		{
			return -1;
		}
		return service.recognizer.getAitalkSubVer();
	}

	/**
	 * Creates the recognizer only once, with engineType as its version. grammarLibPath and
	 * lengthLimit are not used here, and later calls with another type keep the first recognizer.
	 */
	@Override
	public final void createEngine(int engineType,String grammarLibPath,
			int lengthLimit) 
	{
		if(null == service.recognizer)
		{
			service.recognizer = new AitalkRecognizer(service,engineType);
		}
	}

	@Override
	public final void initEngine(int engineType, String grammarLibPath,
			int lengthLimit, IAitalkListener listener) 
	{		
		// Creates the recognizer if needed, so initEngine alone is enough to start. The listener
		// is stored on both the recognizer and the service.
		createEngine(engineType,grammarLibPath,lengthLimit);
		service.recognizer.initEngine(grammarLibPath, lengthLimit, listener);
		service.listener = listener;
	}
	
	@Override
	public final void setAitalkListener(IAitalkListener listener) 
	{
		service.listener = listener;
		if(null != service.recognizer)
		{
			service.recognizer.setListener(listener);
		}
	}
	
	@Override
	public final boolean loadLibrary(String path) 
	{
		try 
		{
			if(DebugLog.isDebugEnabled())
			{
				DebugLog.d("AitalkService", "loadLibrary libPath = "+path);
			}
			// Loads a native library from an absolute path. A link failure returns false and is
			// logged only when debug logging is on.
			System.load(path);
			return true;
		} 
		catch (UnsatisfiedLinkError e) 
		{
			if(DebugLog.isDebugEnabled())
			{
				DebugLog.d("AitalkService", "loadLibrary UnsatisfiedLinkError", e);
			}
			return false;
		}
	}
	@Override
	public final void destroy() 
	{
		if(null == service.recognizer)
		{
			return;
		}
		service.recognizer.destroy();
	}

	@Override
	public final boolean startTalk(IAitalkListener listener,String grammarName) 
	{	
		if(null == service.recognizer)
		{
			return false;
		}
		// Returns false both when no recognizer exists and when the recognizer refuses to start.
		return service.recognizer.startTalk(listener,grammarName);
	}
	
	@Override
	public final void stopTalk() 
	{
		if(null == service.recognizer)
		{
			return;
		}
		service.recognizer.stopTalk();
	}

	@Override
	public final int appendData(byte[] data, int size)
	{
		if(null == service.recognizer)
		{
			return -1;
		}
		return service.recognizer.appendData(data, size);
	}
	
	@Override
	public final int endData()
	{
		if(null == service.recognizer)
		{
			return -1;
		}
		return service.recognizer.endData();
	}
	
	@Override
	public final void setAitalkParam(int type, int value)
	{
		if(null == service.recognizer)
		{
			return;
		}
		service.recognizer.setAitalkParam(type, value);
	}

	@Override
	public final int setAitalkRecoMode(int recoMode) 
	{
		if(null == service.recognizer)
		{
			return -1;
		}
		return service.recognizer.setRecoMode(recoMode);
	}

	@Override
	public final int addLexicon(String[] content)
	{
		if(null == service.recognizer)
		{
			return -1;
		}
		// Returns 0 as soon as the build is queued. The real outcome arrives later through
		// onAddLexiconFinish with request id 2.
		service.recognizer.addHotwords(content);
		return 0;
	}	


}

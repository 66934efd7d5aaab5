/*
 * Runs the queued recognizer work one message at a time on a background thread, dispatching on the
 * message code. Each message carries an EngineMessage whose fields hold the arguments for that
 * code. Each handler moves the shared recognizer status through changeStatus around the accessor
 * call, then reports the outcome to the recognizer's current listener. DESTROY releases the engine
 * and detaches this handler from the recognizer, so no queued work runs after it.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import android.os.Message;
import android.os.RemoteException;

import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.util.log.DebugLog;

final class EngineHandler extends BackgroundHandler
{
	
	/**
	 * Holds the message currently or most recently being processed. DESTROY clears it.
	 */
	EngineMessage currentMessage = null;
	final AitalkRecognizer recognizer;
	public static final int INIT_ENGINE = 0x01;
	public static final int BUILD_GRAMMAR = 0x02;
	public static final int ADD_LEXICON = 0x03;
	public static final int START_TALK = 0x04;
	public static final int DESTROY = 0x05;
	public static final int BUILD_HOTWORDS = 0x06;
	
	public EngineHandler(AitalkRecognizer recognizer,ThreadId id)
	{
		// Binds this handler to the thread given by id. The second argument is always 0 here.
		super(id, 0);
		this.recognizer = recognizer;
	}
	@Override
    public final void execute(Message msg)
	{
		switch(msg.what)
		{
			case INIT_ENGINE:
			{
				// init options
				currentMessage = (EngineMessage)msg.obj;
				onInitAitalk(currentMessage);
				break;
			}
			
			case BUILD_GRAMMAR:
			{
				// start build
				currentMessage = (EngineMessage)msg.obj;
				onBuildGrammar(currentMessage);
				break;
			}
			
			case BUILD_HOTWORDS:
			{
	            // start build
				currentMessage = (EngineMessage)msg.obj;
				onAddHotwords(currentMessage);
	            break;
			}
			case ADD_LEXICON:
			{
				// start build
				currentMessage = (EngineMessage)msg.obj;
				onAddLexicon(currentMessage);
	            break;
			}
			
			case START_TALK:
			{
				currentMessage = (EngineMessage)msg.obj;
				String grammarName = (String) currentMessage.payload;
				recognizer.accessor.startTalk(grammarName,recognizer.callback);
				// Status goes back to Idle as soon as accessor.startTalk returns, whatever the
				// engine did. Later engine events still reach the listener through
				// recognizer.callback.
				recognizer.changeStatus(EngineStatus.Idle);
				break;
			}
			
			case DESTROY:
			{
				recognizer.accessor.destroy();
				// Takes the recognizer's lock so that clearing handler cannot interleave with a
				// public call that is queuing new work.
				synchronized(recognizer.lock)
				{
					if(recognizer.listener != null)
					{
						try
						{
							recognizer.listener.onDestroyFinish();
						}
						catch(RemoteException e){}
					}
					if(null != recognizer.handler)
					{
						// Drops any messages still queued behind DESTROY, so work requested before
						// the destroy but not yet run is discarded.
						recognizer.handler.removeCallbacksAndMessages(null);
						recognizer.handler.currentMessage = null;
						recognizer.handler = null;
					}
				}	
				break;
			}
			
			default:
			{
				DebugLog.e("AitalkRecognizer","processMessage error " + msg.what);
				break;
			}
		}
	}
	
	private void onInitAitalk(EngineMessage message)
	{
		DebugLog.i("AitalkRecognizer","onInitAitalk begin ");
		// The result of this transition is ignored, so the accessor init runs even if the status
		// could not be set to Initiating.
		recognizer.changeStatus(EngineStatus.Initiating);
		int error = 0;
		RecognizerLanguage language = (RecognizerLanguage)message.payload;
		String grammarLibPath = (String)message.payload2;
		int lengthLimit = message.mode;
		error = recognizer.accessor.initEngine(recognizer.context,language, grammarLibPath,lengthLimit);
		// A nonzero result from the accessor returns the status to Uninit. The same error code is
		// then passed to onInitFinish.
		if (0 != error)
		{
			recognizer.changeStatus(EngineStatus.Uninit);
		}
		else
		{
			recognizer.changeStatus(EngineStatus.Idle);
			recognizer.language = language;
		}
		
		if(recognizer.listener != null)
		{
			try
			{
				recognizer.listener.onInitFinish(error);
			}
			catch(RemoteException e){}
		}
		DebugLog.i("AitalkRecognizer","onInitAitalk end ");
	}
	
	private void onBuildGrammar(EngineMessage message)
	{
		DebugLog.i("AitalkRecognizer","onBuildGrammar begin ");
		byte[] grammar = (byte[])message.payload;
		// For this code, mode carries the caller's request id and payload carries the grammar
		// bytes.
		int requestId = message.mode;
		int error;
		if(recognizer.changeStatus(EngineStatus.Building))
		{
			error = recognizer.accessor.buildGrammar(grammar);
			recognizer.changeStatus(EngineStatus.Idle);
		}
		else
		{
			// When the Building transition is refused, the grammar is not compiled and the
			// listener receives -1.
			error = -1;
		}
		
		if(recognizer.listener != null)
		{
			try
			{
				recognizer.listener.onBuildFinish(requestId, error);
			}
			catch(RemoteException e){}
		}
		DebugLog.i("AitalkRecognizer","onBuildGrammar end ");
	}
	
	private void onAddLexicon(EngineMessage message)
	{
		DebugLog.i("AitalkRecognizer","onAddLexicon begin ");
		int error = -1;
		String lexName = (String)message.payload;
		String[] content = (String[])message.payload2;
		// extra1 holds the attributes, extra2 the encodings, and mode the lexicon type. The
		// request id comes from its own field.
		String[] attribute = (String[])message.extra1;
		String[] encoding = (String[])message.extra2;
		int lexType = message.mode;
		int requestId = message.requestId;
		if(recognizer.changeStatus(EngineStatus.Building))
		{
			error = recognizer.accessor.addLexicon(lexName,content,attribute,lexType,encoding);
			recognizer.changeStatus(EngineStatus.Idle);
		}
		
		if(recognizer.listener != null)
		{
			try
			{
				recognizer.listener.onAddLexiconFinish(requestId, error);
			}
			catch(RemoteException e){}
		}
		DebugLog.i("AitalkRecognizer","onAddLexicon end ");
	}
	
	private void onAddHotwords(EngineMessage message)
	{
		DebugLog.i("AitalkRecognizer","onAddLexicon begin ");
		// Stays -1 when the Building transition is refused, for example during a Running session.
		int error = -1;
		String lexName = (String)message.payload;
		String[] hotwords = (String[])message.payload2;
		if(recognizer.changeStatus(EngineStatus.Building))
		{
			error = recognizer.accessor.addLexicon(lexName,hotwords);
			recognizer.changeStatus(EngineStatus.Idle);
		}
		
		if(recognizer.listener != null)
		{
			try
			{
				// Hotword results always use request id 2, which is what
				// RecognizerStub.addLexicon's callers wait for.
				recognizer.listener.onAddLexiconFinish(2, error);
			}
			catch(RemoteException e){}
		}
		DebugLog.i("AitalkRecognizer","onAddLexicon end ");
	}
}

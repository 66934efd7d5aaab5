/*
 * Adapts the engine's RecognitionListener callbacks onto the recognizer's current IAitalkListener.
 * It reads recognizer.listener at the moment each event arrives, so a listener replaced through
 * setListener or startTalk gets later events. Remote failures while calling the listener are
 * swallowed, so the engine thread keeps running.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

import android.os.RemoteException;

import com.iflytek.aitalk.AitalkResult;
import com.iflytek.aitalk.listener.RecognitionListener;
import com.iflytek.common.util.log.DebugLog;

import java.util.List;

final class RecognizerCallback implements RecognitionListener
{
	final AitalkRecognizer recognizer;
	RecognizerCallback(AitalkRecognizer recognizer)
	{
		this.recognizer = recognizer;
	}
	@Override
	public final void onRecordStart()
	{
		if(recognizer.listener != null)
		{
			try
			{
				recognizer.listener.onBeginOfSpeech();
			}
			catch(RemoteException e){}
		}
	}
	@Override
	public final void onError(int error)
	{
		// Shuts the session down in this order before reporting: end the data, stop the talk, then
		// stop the ASR service.
		recognizer.accessor.endData(); 
		recognizer.accessor.stopTalk();
		recognizer.accessor.stopAsrService();
		if(recognizer.listener != null)
		{
			try
			{
				recognizer.listener.onError(error);
			}
			catch(RemoteException e){}
		}else{
			DebugLog.d("AitalkRecognizer","onError mExtendListener = null");
		}
	}
	
	@Override
	public final String getMark()
	{
		if(recognizer.listener != null)
		{
			try
			{
				return recognizer.listener.onGetMark();
			}
			catch(RemoteException e){}
		}
		// Returns null when no listener is set or the remote call throws.
		return null;
	}
	@Override
	public final void onResult(List<AitalkResult> result, int dialogStatus)
	{
		DebugLog.d("AitalkRecognizer","onResults List<AitalkResult>");
		if(recognizer.listener != null)
		{
			try
			{
				recognizer.listener.onResults(result,dialogStatus);
			}
			catch(RemoteException e){}
		}else{
			DebugLog.d("AitalkRecognizer","onResults mExtendListener = null");
		}
		// A dialog status of 2 stops the talk once the listener has received the results.
		if(dialogStatus == 2)
		{
			recognizer.accessor.stopTalk();
		}
		
	}
}

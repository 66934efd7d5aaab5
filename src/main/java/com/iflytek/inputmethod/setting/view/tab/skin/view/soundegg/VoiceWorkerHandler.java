/*
 * Runs one recording session at a time on the looper that VoiceRecorder supplies, driven by
 * message codes. Code 1 opens a PcmRecorder and a WAV writer, 2 passes each audio chunk through
 * the VAD, 3 ends input and flushes, and 4 and 5 stop and release. owner.enabled is set false by
 * code 1 and true by codes 3, 4 and 5 and at end of input; chunks are processed only while it is
 * false. Results go back through VoiceRecorder's uiHandler as codes 8 and 7.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.iflytek.common.lib.audio.PcmRecorder;
import com.iflytek.common.lib.audio.WavFileWriter;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.vad.Vad2;
import com.iflytek.vad.VadData;

import java.util.ArrayList;

final class VoiceWorkerHandler extends Handler
{
	/**
	 * Reused for every chunk; Vad2 fills it in place.
	 */
	private VadData vadData = new VadData();

	final VoiceRecorder owner;
	
	public VoiceWorkerHandler(VoiceRecorder owner, Looper looper)
	{	
		super(looper);
		this.owner = owner;
	}
	
	
	@Override
	public final void handleMessage(Message message)
	{
		
		switch (message.what)
		{
			case 1:
						
						owner.enabled = false;
						if(owner.audioBuffers == null)
							owner.audioBuffers = new ArrayList<byte[]>();
						else		
							owner.audioBuffers.clear();
						
						Vad2.reset();
						
						if(owner.dataListener != null)
						{
							owner.dataListener.release();
							owner.dataListener = null;
						}
						
						// Rate fallback goes from the configured rate to 16000 and then to 8000.
						// If 44100 fails it tries 16000 and then 8000; with 16000 configured it
						// goes straight to 8000.
						owner.dataListener = createRecorder(owner.sampleRate);
						if(owner.dataListener == null)
						{
							if(owner.sampleRate != 16000)
					        {
					            owner.sampleRate = 16000;
					            owner.dataListener = createRecorder(owner.sampleRate);
					        }
							
							if(owner.dataListener == null && owner.sampleRate != 8000)
					        {
					            owner.sampleRate = 8000;
					            owner.dataListener = createRecorder(owner.sampleRate);
					        }
						}

						if(owner.dataListener != null)
						{
							owner.lastDataTime = SystemClock.elapsedRealtime();
				            
							owner.dataListener.start();
							
							// The name comes from elapsedRealtime, so each session writes a new
							// file.
							owner.savePath = "Cadidan_" + SystemClock.elapsedRealtime();
							owner.vadCallback = new WavFileWriter("/sdcard/iFlyIme/skin/defaultmusic/res/" + owner.savePath, 16000);
							owner.vadCallback.writeHeader();
							
						}else
						{
							// No rate worked, so code 8 is sent at once.
							owner.uiHandler.sendEmptyMessage(8);
						}
						
				    break;
				    
			case 4:
				
							owner.enabled = true;
							stopRecorder();
							owner.uiHandler.sendEmptyMessage(8);
							
					break;
					
			case 5:
				
							owner.enabled = true;
							stopRecorder();
							owner.uiHandler.sendEmptyMessage(8);
							// After reset() no session follows, so the worker thread ends here.
							if(owner.stopped)
								getLooper().quit();

					break;
					
			case 2:
						
						 if(!owner.enabled)
						 {	
						 
							 byte[] data = (byte[])message.obj;
							 processData(data, data.length);
						 }		
							
					break;
					
			case 3:
						
						// Handled once: enabled is set true first, so a repeated code 3 or a late
						// chunk is ignored.
						if(!owner.enabled)
						{
							owner.enabled = true;
							
							if(owner.dataListener != null)
				            	owner.dataListener.stop();
							
							processData(null, 0);
						}
						
					break;
		}

	}	
	
	public final void clearMessages()
	{
		super.removeCallbacksAndMessages(null);
	}
	
	// Creates a recorder for the given sample rate; returns null if creation fails.
	private PcmRecorder createRecorder(int sample)
	{
		PcmRecorder recorder = null;
		
		try
         {
             recorder = new PcmRecorder(1, sample, 5);
             recorder.setListener(owner);
         } catch (Exception e)
         {
             if (recorder != null)
             {
             	recorder.release();
             	recorder = null;
             }
         }
		 
		return recorder;
	}
	
	/**
	 * Nulls both fields, so calling it again does nothing.
	 */
	private void stopRecorder()
	{
		if(owner.dataListener != null)
    	{
    		owner.dataListener.release();
    		owner.dataListener = null;
    	}
		
		if(owner.vadCallback != null)
		{
			owner.vadCallback.finish();
			owner.vadCallback = null;
		}
	}
	
	/**
	 * Null data or zero length means end of input and calls Vad2.endData. Any voiced output goes
	 * to both audioBuffers and the WAV file. A failing fixFetchData is ignored and leaves
	 * fetchResult unchanged.
	 */
	private void processData(byte[] data, int length)
	{
		if(data == null || length == 0)
		{
			Vad2.endData();
		}else
		{
			Vad2.checkVAD(data, length, vadData);
		}
		
		if(vadData != null)
		{
			try {
				vadData.fetchResult = (Vad2.fixFetchData(vadData));
			}
			catch (Exception e) {
			}
		}

		if(vadData != null && vadData.wavData != null && vadData.wavData.length > 0)
		{
			owner.audioBuffers.add(vadData.wavData);
			
			if(DebugLog.isEnabled())
			{
				DebugLog.debug("UserDefCaidanRecordManager","mVadData2.wavData" + vadData.wavData.length);
			}
			
			if(owner.vadCallback != null)
			{
				owner.vadCallback.append(vadData.wavData);
			}
		}
		
		// End of input closes the session: enabled is set true, code 7 is sent, the recorder is
		// released and the file is finished.
		if(length == 0)
		{
			owner.enabled = true;
			owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(7));
			
			stopRecorder();
			
			if(owner.vadCallback != null)
			{
				owner.vadCallback.finish();
			}
			
			owner.vadCallback = null;
		}
	}

}

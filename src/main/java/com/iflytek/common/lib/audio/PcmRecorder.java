/*
 * Records PCM from an AudioRecord in 40 ms chunks and hands it to an AudioDataListener, either
 * chunk by chunk or merged into groups of bufferCount chunks. Start and release run on
 * RecordHandler through messages 0 and 1. Reads come from three sources, all calling readData
 * under the static LOCK: the periodic position notifications, a polling ReadRunnable started by
 * scheduleRead, and one read at start. Leading all-zero audio is dropped, and after 125 such
 * reads, counted as 40 ms each, onStop is reported. Every stop or release ends with the
 * AudioRecord released and nulled, so a recorder records one session.
 */
package com.iflytek.common.lib.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.lib.speech.msc.impl.MscLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * PCM录音器.
 * <p>开始录音后连续5秒未读到有效数据时，回调{@link AudioDataListener#onStop()}。
 */
public final class PcmRecorder implements PcmCache, AudioDataMonitor {
	
    private static final int ID = 1;

	/**
	 * Stays false until a read returns a non-zero byte; until then chunks are discarded and
	 * silentMs grows.
	 */
	boolean hasRealData;
	private int silentMs;
	AudioPlayer player;
	
    /**
     * Created with the recorder, so it is bound to the looper of the thread that constructs the
     * PcmRecorder.
     */
    private Handler handler = new RecordHandler(this);
    
	private ArrayBlockingQueue<byte[]> queue;
	//缓冲数据块
    private byte[] buffer;
    private byte[] mergeBuffer;
    /**
     * True while ReadRunnable polls; RecordPositionListener then skips its own reads.
     */
    volatile boolean reading;
    Timer timer;
    TimerTask timerTask;
    /**
     * Static, so it is shared by every recorder; it serialises readData across the handler, the
     * position listener and the read thread, and guards the queue in takeBuffered.
     */
    static final byte[] LOCK = new byte[0];
    
    private int bufferCount;
    /**
     * Zero means no successful read yet in this session, so the 80 ms gap check is skipped for the
     * first chunk.
     */
    long lastReadTime;
    private AudioRecord.OnRecordPositionUpdateListener positionListener = new RecordPositionListener(this);

    private long startTime;
    AudioRecord audioRecord;
    
    private Runnable readRunnable = new ReadRunnable(this);
    AudioDataListener listener;
    
    int readCount;
    
	//已读取的字节数
    int totalBytes = 0;

    public PcmRecorder() {
    	this(MediaRecorder.AudioSource.MIC, 16000, 5);
    }

    /**
     * 构造器.
     * @param source 声音来源
     * @param sampleRate 采样率
     * @param bufferCount 缓冲区个数
     */
    public PcmRecorder(int source, int sampleRate, int bufferCount) {
    	
        // At 16000 Hz: size is 640 frames (40 ms), value is 640 * 16 / 8 = 1280 bytes per chunk,
        // and the record buffer is 12800 bytes.
        this.bufferCount = bufferCount;
        
        //缓冲区大小,每个缓冲宽度为40ms
	    int size = sampleRate * 40 / 1000;//40ms
	    //value为每个缓冲的字节数，10表示总缓冲数
	    int value = sampleRate * 40 / 1000 * 16 * ID / 8;
	    int bufferSize = 10 * value;
	    int minBufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (DebugLog.isEnabled()) {
        	DebugLog.info("PcmRecorder", "MinBufferSize = "
            		+ minBufSize + ", recordBufferSize = " + bufferSize + ", bufferSize = " + value);
        }
        
        // Ten chunks give the record buffer at least 400 ms of room unless the platform minimum is
        // larger.
        if (bufferSize < minBufSize) {//若配置的buffer宽度小于最小宽度，使用最小宽度
        	bufferSize = minBufSize;
        }
        
        //创建AudioRecord
        this.audioRecord = new AudioRecord(source,
                sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        
        this.audioRecord.setRecordPositionUpdateListener(this.positionListener);
        // One notification per 40 ms chunk, each of which makes RecordPositionListener call
        // readData.
        this.audioRecord.setPositionNotificationPeriod(size);
        
        this.buffer = new byte[value];
    	
        // With one buffer, chunks go straight to the listener, and queue and mergeBuffer stay
        // null.
        if (this.bufferCount > 1) {
            this.mergeBuffer = new byte[value * this.bufferCount];
        	
            this.queue = new ArrayBlockingQueue<byte[]>(this.bufferCount);
        }
        
        this.silentMs = 0;
	}
	
    /* 读数据. */
	final void readData() {
		
		if (this.audioRecord == null) {
			return;
		}
		// Reads at most one chunk into the reused buffer; a zero or negative result is handled as
		// silence below.
		int read = this.audioRecord.read(this.buffer, 0, this.buffer.length);
		if (this.readCount < 2) {
			this.readCount++;
			MscLog.appendEntry("mRecorder.readCount=" + read);
		}
		if (read > 0) {
		   // Once data has already flowed, the 80 ms fallback timer from start is no longer
		   // needed.
		   if (this.totalBytes > 0) {
				this.cancelTimer();	
		   }
		   this.totalBytes  += read;				
			
		   if (!this.hasRealData) {
					for (int i = 0; i < read; i++) {
						if (this.buffer[i] != 0) {
							this.hasRealData = true;
							MscLog.appendEntry("mRecorder.HasRealData"
									+ System.currentTimeMillis());

							break;
						}
					}
					// Each call before real data counts as 40 ms, so 125 silent reads reach 5000
					// and end the session through onStop.
					this.silentMs += 40;
					if (this.silentMs >= 5000) {
						this.listener.onStop();
						return;
					}
				}
				long now = System.currentTimeMillis();
				// A gap of more than 80 ms, twice the notification period, hands reading to the
				// polling thread.
				if (!this.reading) {// 未处于read线程运行中且两次读取间隔超过80ms时，启动read线程
					if (this.lastReadTime > 0L) {
                        if (now - this.lastReadTime > 80L) {
							this.scheduleRead();
                        }
                    }
				}
				this.lastReadTime = now;
			   
				// The chunk in which real data first appears is delivered; the silent chunks
				// before it never are.
				if (this.hasRealData) {
					if (this.bufferCount > 1) {
						// EN_1 -> 将录音数据放入声音队列。
                        byte[] data = new byte[read];
                        // A copy is needed because buffer is overwritten by the next read.
                        System.arraycopy(this.buffer, 0, data, 0, read);
                        // 加入音频队列
						this.queue.add(data);
						// EN_2 -> 当前声音队列超过缓存的音频数量
                        if (this.queue.size() >= this.bufferCount) {
                            // Example with bufferCount 5 at 16 kHz: five 1280-byte chunks are
                            // drained in order, and onData receives mergeBuffer with offset 6400
                            // (200 ms).
                            int offset = 0;
							// EN_3-1 -> 当前声音队列非空
                            while (!this.queue.isEmpty()) {
								// EN_3-2 -> 取出队列顶部数据
                            	data = this.queue.poll();
                                if (data != null) {
                                    // 拷贝数据
                                    System.arraycopy(data, 0, this.mergeBuffer, offset, data.length);
                                    offset += data.length;
                                }
                            }
                            if (this.listener != null) {
								// mergeBuffer is reused for the next group, so a listener must
								// copy what it keeps before returning.
								this.listener.onData(this.mergeBuffer, offset);
							}
						}
					} else if (this.listener != null) {
						// EN_5 -> 如果只有一个缓冲区直接返回录音数据
						this.listener.onData(this.buffer, read);
					}
				}
		} else if (!this.hasRealData) {
				// Empty or failed reads also count toward the 5000 ms silence limit.
				this.silentMs += 40;
				if(this.silentMs >= 5000){
					this.listener.onStop();
				}
		}
		
    }
	
	/**
	 * 返回未回调出去的缓存数据.
	 */
	public final byte[] takeBuffered() {
		// Joins the chunks still queued (fewer than bufferCount) into one array and empties the
		// queue; returns null when nothing is queued or there is no queue.
		synchronized (LOCK) {
			if (this.queue != null) {
				int size = this.queue.size();
				if (size > 0) {
					int length = 0;
					for (byte[] data : this.queue) {
						if (data != null) {
							length += data.length;
						}
					}
					byte[] buf = new byte[length];
					int offset = 0;
					while (!this.queue.isEmpty()) {
						byte[] data = this.queue.poll();
						if (data != null) {
							System.arraycopy(data, 0, buf, offset, data.length);
							offset += data.length;
						}
					}
					return buf;
				}
			}
		}
		return null;
	}
	
	/**
	 * 设置音频数据监听器.
	 * <p>注意：该方法应在{@link #start()}前调用。
	 */
	public final void setListener(AudioDataListener listener) {
		this.listener = listener;
	}

    /**
     * 开始录音.
     * <p>注意：在调用后会执行{@link AudioDataListener#onStart()}，这时候才算真正开始了录音。
     * @see AudioDataListener#onStart()
     * @return true - 开始录音成功<br/>false - 开始录音失败
     */
    @Override
    public final boolean start() {
    	
    	if (DebugLog.isEnabled()) {
			DebugLog.log("PcmRecorder", "startRecording");			
    	}
    	
        // Only a live AudioRecord that is not already recording can be started.
        if (this.audioRecord == null || this.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
        	MscLog.appendEntry("startRecordingStateError STATE_UNINITIALIZED");
            return false;
        }
        
        if (this.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
        	MscLog.appendEntry("startRecordingStateError RECORDSTATE_RECORDING");
            return false;
        }

    	// Message 0 is the start message; dropping any pending one keeps two starts from queuing,
    	// and the real start then happens on the handler's thread.
    	this.handler.removeMessages(ID - 1);
		this.handler.sendEmptyMessage(ID - 1);
        
        // Used by stop to decide whether release must be delayed.
        this.startTime = System.currentTimeMillis();
        
        return true;
    }
    
    /* 取消定时器. */
	final void cancelTimer() {
		// Called under LOCK from readData and from the release message.
		if (this.timer != null) {
			MscLog.appendEntry("cancelTimer");
			
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
		}
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}
	}

	/* 调度读操作. */
	final void scheduleRead() {
		synchronized (LOCK) {
			// At most one polling thread runs at a time; ReadRunnable clears reading when its loop
			// ends.
			if (!this.reading) {
				this.reading = true;
				TaskRunner.execute(this.readRunnable);
			}
		}
	}
    
    @Override
    public final boolean startRecording() {
        return start();
    }

    @Override
    public final void stopRecording() {
        stop();
    }

    /** Releases the recorder at once, dropping a pending start. */
    @Override
    public final void release() {
        // Message 1 releases the AudioRecord, so the recorder cannot be started again afterwards.
        this.handler.removeMessages(ID - 1);
        this.handler.sendEmptyMessage(ID);
    }

    /**
     * 结束录音.
     */
    @Override
    public final void stop() {
    	
    	// Example: a stop 200 ms after start releases 500 ms later, at 700 ms; a stop at 800 ms
    	// releases at once. Either way a start that has not run yet is dropped first.
    	if(System.currentTimeMillis() - this.startTime < 500) {
    		this.handler.removeMessages(ID - 1);
    		this.handler.sendEmptyMessageDelayed(ID, 500);
		}else {
	    	this.handler.removeMessages(ID - 1);
			this.handler.sendEmptyMessage(ID);		    
		} 
    }
}

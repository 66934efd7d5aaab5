/*
 * Writes 16-bit mono PCM into a .wav file in steps that must run in order. The constructor fixes
 * the path, creates the parent directory and deletes any old file. writeHeader opens the file and
 * writes a 44-byte RIFF/WAVE header with both size fields set to zero. append writes raw sample
 * bytes after it and counts them in dataLength. finish seeks back to patch the two sizes and
 * closes the file. Each step does nothing while external storage is not mounted, and I/O errors
 * are only logged.
 */
package com.iflytek.common.lib.audio;

import android.os.Environment;

import com.iflytek.common.util.log.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * wav音频文件记录器.
 */
public final class WavFileWriter {

	private RandomAccessFile randomAccessFile = null;
	private int dataLength = 0;
	private short channels = 0;
	private int sampleRate = 0;
	private short bitsPerSample = 0;
	
	private String path = null;

    /**
     * 构造器.
     * @param path 音频数据存储文件路径
     * @param sampleRate 采样率，一秒的采样率
     * @throws NullPointerException 路径为空
     */
	public WavFileWriter(String path, int sampleRate) {
		// A null path is rejected at once instead of failing later in a file call.
		if(path == null) {
			throw new NullPointerException();
		}
		
		this.dataLength = 0;
		// The extension is always appended, so a path such as "rec" becomes "rec.wav".
		this.path = path + ".wav";
		this.channels = 1;
		this.sampleRate = sampleRate;
		this.bitsPerSample = 16;
		
        File file = new File(this.path);
        File dir = file.getParentFile();
        if(!dir.exists()) {
        	dir.mkdirs();
        }
        // Removing an old file means a later header starts a fresh recording.
        if(file.exists()) {
        	file.delete();
        }
	}

    /**
     * 写wav header.
     */
    public final void writeHeader() {

        if (!isStorageMounted()) {
            return;
        }
        
    	try {
			// Mode "rw" creates the file if it does not exist.
			this.randomAccessFile = new RandomAccessFile(this.path, "rw");

			// Writing value: RIFF
	    	this.randomAccessFile.setLength(0);
	    	// RandomAccessFile writes numbers big-endian, while WAV fields are little-endian,
	    	// hence the reverseBytes calls. Layout: RIFF at 0, RIFF size at 4, WAVE at 8, fmt
	    	// chunk from 12, data tag at 36 and data size at 40.
	    	this.randomAccessFile.writeBytes("RIFF");
	    	// RIFF Chunk Size
	    	this.randomAccessFile.writeInt(0);
	    	// At 16 kHz the byte rate below is 16000 * 16 * 1 / 8 = 32000 and the block size is 1
	    	// * 16 / 8 = 2.
	    	this.randomAccessFile.writeBytes("WAVE");
	    	// Format Channel
	    	this.randomAccessFile.writeBytes("fmt ");
	    	// Length of format data as listed above
	    	this.randomAccessFile.writeInt(Integer.reverseBytes(16));
	    	// Format code 1 marks uncompressed PCM.
	    	this.randomAccessFile.writeShort(Short.reverseBytes((short)1));
	    	// channels
	    	this.randomAccessFile.writeShort(Short.reverseBytes(this.channels));
	    	// sample rate
	    	this.randomAccessFile.writeInt(Integer.reverseBytes(this.sampleRate));
	    	/*
	    	 * 每秒数据量 = 采样率 * 每个样本的位数 * 声道数 / 8
	    	 */
	    	this.randomAccessFile.writeInt(Integer.reverseBytes(this.sampleRate * this.bitsPerSample * this.channels / 8));
	    	// size of one sample!
	    	this.randomAccessFile.writeShort(Short.reverseBytes((short)(this.channels * this.bitsPerSample / 8)));
	    	// BitsPerSample
	    	this.randomAccessFile.writeShort(Short.reverseBytes((short)this.bitsPerSample));
	    	// Data Channel
	    	this.randomAccessFile.writeBytes("data");
	    	// length of data
	    	this.randomAccessFile.writeInt(0);
	    	
		} catch (FileNotFoundException e) {
			if (DebugLog.isEnabled()) {
				DebugLog.log("AudioDataRecord", "writeHead FileNotFoundException", e);
			}
		} catch (IOException e) {
			if (DebugLog.isEnabled()) {
				DebugLog.log("AudioDataRecord", "writeHead IOException", e);
			}
		}
    }

    /**
     * append音频数据.
     * @param data 音频数据
     */
    public final void append(byte[] data) {
		
		if (this.randomAccessFile != null && isStorageMounted()) {
			try {
				// Bytes land at the file pointer, right after the header; without a successful
				// writeHeader, randomAccessFile is null and nothing is written.
				this.randomAccessFile.write(data);
				this.dataLength += data.length;
			} catch (IOException e) {
				if (DebugLog.isEnabled()) {
					DebugLog.log("AudioDataRecord", "appendDate IOException", e);
				}
			}
	    }
    }

    /**
     * 更新wav header中的长度并关闭文件.
     */
    public final void finish() {

        if (this.randomAccessFile != null && isStorageMounted()) {
        	try {
        		// With no data appended, both size fields stay zero.
        		if(this.dataLength != 0) {        			
    				// Example: 32000 data bytes (one second at 16 kHz) give a RIFF size of 32036
    				// at offset 4 (the 36 header bytes after that field plus the data) and a data
    				// size of 32000 at offset 40.
    				this.randomAccessFile.seek(4);
    				this.randomAccessFile.writeInt(Integer.reverseBytes(this.dataLength+36));
					this.randomAccessFile.seek(40);
					this.randomAccessFile.writeInt(Integer.reverseBytes(this.dataLength));
        		}		    		
        		this.randomAccessFile.close();
		    } catch (IOException e) {
				if (DebugLog.isEnabled()) {
					DebugLog.log("AudioDataRecord", "refreshHead IOException", e);
				}
		    }
        }
    	// Cleared in every case, so later append and finish calls do nothing until writeHeader
    	// opens the file again.
    	this.randomAccessFile = null;
    }
    
	/* 是否挂载到sdcard. */
	private static boolean isStorageMounted() {
		// Every step of the writer checks this before touching the file.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
}

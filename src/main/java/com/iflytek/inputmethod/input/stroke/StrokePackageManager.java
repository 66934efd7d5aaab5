/*
 * Tracks whether stroke data is usable and puts that data in place. A zip at a fixed
 * external-storage path is unzipped into the app files directory as st_map.jet and validated
 * against a digest stored in the key_sym raw resource. The data can also be copied from a bundled
 * st_map raw resource. Two static flags cache the readiness answer, and installPackage refreshes
 * that cache after every attempt.
 */
package com.iflytek.inputmethod.input.stroke;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Environment;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class StrokePackageManager {
	/**
	 * Readiness cache: checked records that an answer exists, and initialized holds that answer.
	 * Only isStrokeDataReady and installPackage write them.
	 */
	private static boolean initialized = false;
	private static boolean checked = false;

	public static boolean isStrokeDataReady(Context context) {
		if (checked) {
			return initialized;
		}
		
		checked = true;

		// Data counts as ready if the installed file passes the digest check or a raw resource
		// named st_map exists, even if that resource has not yet been extracted.
		if (checkMd5(context, getDataFilePath(context)) || getRawResourceId(context) != 0) {
			initialized = true;
			return initialized;
		}

		initialized = false;
		return initialized;
	}

	public static boolean hasPackageFile() {
		return new File(getPackagePath()).exists();
	}

	
	public static boolean installPackage(String package_path, Context context) {
		String dataPackagePath = getPackagePath();
		// When installing from another path, any old file at the package path is deleted and
		// replaced by a copy. When the path is the package path itself, the file is used in place.
		if (dataPackagePath.equals(package_path) == false) {
			if (FileHelper.fileExists(dataPackagePath)) {
				FileHelper.deletePath(dataPackagePath);
			}
			FileHelper.copyPath(package_path, dataPackagePath, true);
		}

		String dataFilePath = getDataFilePath(context);
		File dataFile = new File(dataFilePath);
		String parent = dataFile.getParent();
		// A non-null result is treated as a file name inside the data file's parent directory.
		// That file is renamed onto st_map.jet and then checked.
		String result = ByteCodec.unzip(dataPackagePath, parent);
		boolean success = false;
		if (result != null) {
			File resultFile = new File(parent, result);
			if (resultFile.exists() && resultFile.isFile()) {
				success = resultFile.renameTo(dataFile);
			}
		}
		
		if (success) {
			success = checkMd5(context, dataFilePath);
		}
		// A failed install deletes the package, so hasPackageFile turns false and the next
		// startStrokeInstall offers a download again.
		if (success == false) {
			FileHelper.deletePath(dataPackagePath);
		}

		// Overwrites the cache, so the next isStrokeDataReady call returns this result without
		// checking again.
		checked = true;
		initialized = success;

		return success;
	}

	/**
	 * Any missing file or I/O error is logged and yields false, as does the excluded
	 * size-and-version case.
	 */
	private static boolean checkMd5(Context context, String resStrokeDataPath) {
		boolean stringMd5 = false;
		
		byte[] data_file_md5 = new byte[16];
		byte[] resource_file_md5 = new byte[16];
		byte[] md5Version = new byte[4];

		try {
			File dataFile = new File(resStrokeDataPath);
			
			RandomAccessFile randomAccessFile = new RandomAccessFile(dataFile, "r");
			long length = randomAccessFile.length();
			// The last 4 bytes are read and turned into an int by NumberUtils for the exclusion
			// check that follows.
			randomAccessFile.seek(length - 4);
			randomAccessFile.read(md5Version);
			
			// A file of this exact size and trailing version is not accepted
			if (length == 941222 && NumberUtils.bytesToInt(md5Version) == 20110124) {
				randomAccessFile.close();
				return stringMd5;
			}
	
			// The digest at offset 16 must match the one stored 24 bytes before the end of key_sym
			randomAccessFile.seek(16);
			randomAccessFile.read(data_file_md5);
			
			InputStream temp = context.getResources().openRawResource(R.raw.key_sym);
			// Relies on available() giving the full remaining length of the raw resource, so that
			// the skip lands 24 bytes before its end.
			temp.skip(temp.available() - 24);
			
			temp.read(resource_file_md5);
			
			boolean md5Matched = true;
			// Stops at the first differing byte, and all 16 bytes must match.
			for (int i = 0; i < 16; i ++) {
				if (data_file_md5[i] != resource_file_md5[i]) {
					DebugLog.e("IME_StrokePackageManager", "strok data file md5 check faild.");
					md5Matched = false;
					break;
				}
			}
			
			randomAccessFile.close();
			stringMd5 = md5Matched;
		} catch (FileNotFoundException e) {
			DebugLog.e("IME_StrokePackageManager", "strok data file not found");
			
		} catch (IOException e) {
			DebugLog.e("IME_StrokePackageManager", "strok data file IOException");
		}

		return stringMd5;
	}

	
	public static String getPackagePath() {
		// A fixed location under external storage, independent of any Context.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		path += "iFlyIME/st_map.zip";
		return path;
	}

	private static String getDataFilePath(Context context) {
		return FileHelper.getFilesDirectory(context) + "/st_map.jet";
	}

	private static int getRawResourceId(Context context) {
		Resources resources = context.getResources();
		return resources.getIdentifier("st_map", "raw", context.getPackageName());
	}

	
	public static void extractRawData(Context context) {

	  // Nothing to do when no st_map raw resource is bundled.
	  int rawId = getRawResourceId(context);
      if (rawId == 0) {
    	  return;
      }
      
	  try {
	      AssetFileDescriptor fileDescriptor = context.getResources().openRawResourceFd(rawId);
	      InputStream surce = fileDescriptor.createInputStream();

	      String dataFilePath = FileHelper.getFilesDirPath(context) + "/st_map.jet";
		  File dataFile = new File(dataFilePath);
		  
		  // Copies only when the file is absent or its length differs from the stream's
		  // available() count. A file of equal length is kept as it is.
		  if (dataFile.exists()) {
		      if (dataFile.length() != surce.available()) {
		    	  saveStreamAsync(surce, dataFilePath);
		      }
		  } else {
			  saveStreamAsync(surce, dataFilePath);
	      }
	  } catch (IOException e) {
	      e.printStackTrace();
	  }
	}

	/**
	 * Hands the write to TaskRunner, and the stream is passed along without being closed here.
	 */
	private static void saveStreamAsync(InputStream inputStream, String destPath) {
		SaveStreamTask task = new SaveStreamTask(destPath, inputStream);
		TaskRunner.execute(task);
	}
}

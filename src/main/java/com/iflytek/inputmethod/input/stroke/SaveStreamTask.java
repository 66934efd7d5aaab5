/*
 * Background job that writes an input stream to a destination path through FileHelper. Overwrite
 * is always true, because the only constructor sets it.
 */
package com.iflytek.inputmethod.input.stroke;

import com.iflytek.common.util.file.FileHelper;

import java.io.InputStream;

final class SaveStreamTask implements Runnable {
	final String path;
	final InputStream stream;	
	final boolean overwrite;
	
	SaveStreamTask(String destPath, InputStream inputStream) {
		this.path = destPath;
		this.stream = inputStream;
		this.overwrite = true;
	}
	
	@Override
	public final void run() {
		FileHelper.writeStream(path, stream, true, overwrite);
	}	
}

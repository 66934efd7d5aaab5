package com.iflytek.inputmethod.input.stroke;

import com.iflytek.common.util.file.FileUtils2;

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
		FileUtils2.writeStream(path, stream, true, overwrite);
	}	
}

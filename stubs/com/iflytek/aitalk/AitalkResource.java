/*
 * Stand-in for the vendor offline recognizer's resource reader (com.iflytek.aitalk SDK, can't be had).
 * A resource is usable when its file can be read and its first line gives its sub-version; files are then served by handle.
 */
package com.iflytek.aitalk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AitalkResource {
    private static final int RESOURCE_ERROR = 800016;
    private final List<RandomAccessFile> files = new ArrayList<>();
    private File folder;
    private int subVersion = -1;

    public int checkResourceFile(String path, int type) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.canRead() || f.length() == 0) return RESOURCE_ERROR;
        folder = f.isDirectory() ? f : f.getParentFile();
        try {
            BufferedReader in = new BufferedReader(new FileReader(f));
            try {
                subVersion = Integer.parseInt(in.readLine().trim());
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return RESOURCE_ERROR;
        }
        return 0;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public int openFile(String name) {
        try {
            File f = new File(name);
            files.add(new RandomAccessFile(f.isAbsolute() || folder == null ? f : new File(folder, name), "r"));
            return files.size() - 1;
        } catch (IOException e) {
            return -1;
        }
    }

    public byte[] readFile(int handle, int offset, int len) throws IOException {
        if (handle < 0 || handle >= files.size() || files.get(handle) == null) throw new IOException("bad handle " + handle);
        RandomAccessFile f = files.get(handle);
        byte[] b = new byte[len];
        f.seek(offset);
        f.readFully(b);
        return b;
    }

    public void close() {
        for (RandomAccessFile f : files) {
            try {
                if (f != null) f.close();
            } catch (IOException e) {
                // already closed
            }
        }
        files.clear();
    }
}

package com.iflytek.common.util.basic;

import com.iflytek.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Byte and file packing: gzip for data, zip for packages. The unzip forms return the top-level
 * name of the first entry, or null on failure.
 */
public final class ByteCodec {

    public static byte[] gzip(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encode(byte[] data) {
        return gzip(data);
    }

    public static byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return FileUtils.readByteArray(new GZIPInputStream(new ByteArrayInputStream(data)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Gzips the file src into dst. */
    public static boolean encodeFile(String src, String dst) {
        byte[] data = encode(FileUtils.readByteArray(src));
        if (data == null) {
            return false;
        }
        return FileUtils.writeByteArray(dst, data);
    }

    /** Unpacks the package file into dir. */
    public static String decode(String file, String dir) {
        return FileUtils.unZip(file, dir, true);
    }

    public static String unZip(String zip, String dir) {
        return FileUtils.unZip(zip, dir, true);
    }

    public static String unzip(String zip, String parent) {
        return FileUtils.unZip(zip, parent, true);
    }

    public static String convertFile(String zip, String dir) {
        return FileUtils.unZip(zip, dir, true);
    }

    /** Unpacks a theme package; a non-null target leaves its top-level sub-folder of that name out. */
    public static String findThemeFile(String source, String parent, String target) {
        return FileUtils.unZip(source, parent, target == null ? null : File.separator + target, true, 1);
    }

    public static boolean packDirectory(String dir, String zipPath) {
        return zip(dir, zipPath);
    }

    /** Zips what the folder holds: an expression package's work folder holds its one top folder. */
    public static boolean zipFolder(String folder, String zipPath) {
        return zip(folder, zipPath);
    }

    /** Zips only what the folder holds, each child under its own name. */
    private static boolean zip(String folder, String zipPath) {
        File root = new File(folder);
        if (!root.isDirectory()) {
            return false;
        }
        ZipOutputStream zip = null;
        try {
            zip = new ZipOutputStream(new FileOutputStream(zipPath));
            for (File child : root.listFiles()) {
                addEntries(zip, child, child.getName());
            }
            zip.close();
            return true;
        } catch (Exception e) {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e2) {
                }
            }
            new File(zipPath).delete();
            return false;
        }
    }

    private static void addEntries(ZipOutputStream zip, File file, String name) throws Exception {
        if (file.isDirectory()) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntries(zip, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, zip);
        } finally {
            in.close();
        }
        zip.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}

/*
 * Static helpers that delete, copy and write files, read them into byte arrays, compute a
 * size-based checksum over a directory tree, and extract zip archives from a file path or from
 * Android assets. File copies and both extractors end in writeStreamToFile, which creates parent
 * directories, writes through an 8 KB buffer and deletes the target when writing throws. Both
 * unZip families take the first entry's top-level name, stop when an entry's canonical path falls
 * outside the output directory, and on failure delete that top-level directory and recurse with
 * one fewer retry. No state is shared between calls.
 */
package com.iflytek.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@Deprecated
public class FileUtils {
    public static void deleteFile(String path) {
        // The boolean result of the File overload is discarded here.
        deleteFile(new File(path));
    }

    /**
     * Children go first because File.delete cannot remove a non-empty directory. The result is
     * true whenever the path existed, even if some delete calls failed, since their results are
     * ignored.
     */
    public static boolean deleteFile(File f) {
        boolean b = false;
        if (f.exists()) {

            if (f.isDirectory()) {
                // listFiles returns null for an unreadable directory; then only the final delete
                // of f is attempted.
                File[] cc = f.listFiles();
                if (cc != null) {
                    for (File c : cc) {
                        if (c != null) {
                            if (c.isDirectory()) {
                                deleteFile(c);
                            } else {
                                c.delete();
                            }
                        }
                    }
                }
            }

            f.delete();
            b = true;
        }

        return b;
    }

    /**
     * Empty paths or a missing source give false. For a directory, once one child fails, b stays
     * false and the short-circuit on b skips the recursive copy of every later child. An empty
     * source directory returns true without creating dst.
     */
    public static boolean copyFile(String src, String dst, boolean overlay) {
        boolean b = false;

        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dst)) {
            File f = new File(src);
            if (f.exists()) {
                if (f.isDirectory()) {
                    // Trailing separators make src.concat(path) form "dir/x.txt" rather than
                    // "dirx.txt".
                    if (!src.endsWith(File.separator)) {
                        src = src.concat(File.separator);
                    }
                    if (!dst.endsWith(File.separator)) {
                        dst = dst.concat(File.separator);
                    }
                    String[] list = f.list();
                    b = true;
                    for (String path : list) {
                        if (b && copyFile(src.concat(path), dst.concat(path), overlay)) {
                            b = true;
                        } else {
                            b = false;
                        }
                    }
                } else {
                    b = copyRealFile(src, dst, overlay);
                }
            } else {
                b = false;
            }
        } else {
            b = false;
        }

        return b;
    }

    /**
     * Returns false unless src is an existing regular file; null paths also give false.
     */
    public static boolean copyRealFile(String src, String dst, boolean overlay) {
        boolean b = true;

        if (src == null || dst == null) {
            return false;
        }

        File f = new File(src);
        if (f.exists() && f.isFile()) {
            try {
                File f1 = new File(dst);
                // Copying a file onto itself would truncate it when the output stream opens, so
                // matching canonical paths (compared ignoring case) return true with nothing
                // copied.
                if (f.getCanonicalPath().equalsIgnoreCase(f1.getCanonicalPath()))
                    return b;
            } catch (IOException e) {
            } catch (NoSuchElementException e) {
                return b;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(f);
                // writeStreamToFile closes in as well; closing an already closed FileInputStream
                // has no effect.
                b = copyFile(in, dst, overlay);
            } catch (FileNotFoundException e) {
                b = false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            b = false;
        }

        return b;
    }

    public static boolean copyFile(InputStream is, String dst, boolean overlay) {
        // Always closes is afterwards, so a stream that must stay readable, such as a
        // ZipInputStream, goes through writeStreamToFile with false instead.
        return writeStreamToFile(is, dst, overlay, true);
    }

    private static boolean writeStreamToFile(InputStream is, String dst, boolean overlay, boolean isCloseStream) {
        boolean b = true;
        if (is != null && dst != null) {
            File f = new File(dst);
            // An existing dst with overlay false is left alone and b stays true, so "not
            // overwritten" counts as success; a null stream or path gives false.
            if (!f.exists() || overlay) {
                OutputStream out = null;
                BufferedOutputStream bufferedOutStream = null;
                File parentDir = f.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                try {
                    // append=false truncates any existing content before the new bytes are
                    // written.
                    out = new FileOutputStream(f, false);
                    bufferedOutStream = new BufferedOutputStream(out, 8192);

                    byte[] bytes = new byte[8192];
                    int len = -1;
                    while ((len = is.read(bytes)) != -1) {
                        bufferedOutStream.write(bytes, 0, len);
                    }
                    bufferedOutStream.flush();
                } catch (Exception e) {
                    // Removing the partial file on any exception means a failed copy leaves no
                    // truncated target behind.
                    b = false;
                    if (f.exists()) {
                        f.delete();
                    }
                } finally {
                    if (bufferedOutStream != null) {
                        try {
                            bufferedOutStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e1) {
                        }
                    }
                    // isCloseStream is false only for the asset extractor, which keeps reading
                    // entries from the same stream.
                    if (isCloseStream) {
                        try {
                            is.close();
                        } catch (IOException e1) {
                        }
                    }
                }
            }
        } else {
            b = false;
        }

        return b;
    }

    // 获取一个文件夹的检验和，若该文件为一个普通文件，则会按其文件大小计算检验和
    // 获取校验和的思路：通过遍历目录下的每一个文件，然后取其文件大小，增加到校验和中
    public static long getFileSimpleChecksum(String path, final String excludedFileName) {
        // Returns 0 for an empty path or a missing file; otherwise the Adler32 value, which fits
        // in 32 bits.
        long checksum = 0;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                Adler32 adler = new Adler32();
                // 该变量在这个以byte为单位。其预设值为8，也就是对应长整形的字节数
                byte[] checksumBytes = new byte[8];
                // Sorting by name makes the result independent of listFiles order; null entries
                // sort first.
                Comparator<File> fileNameComparator = new Comparator<File>() {

                    @Override
                    public int compare(File lhs, File rhs) {
                        return lhs == rhs ? 0 : lhs == null ? -1 : rhs == null ? 1 : lhs.getName().compareTo(
                                rhs.getName());
                    }
                };

                updateChecksum(adler, file, checksumBytes, fileNameComparator, excludedFileName);
                checksum = adler.getValue();
            }
        }
        return checksum;
    }

    private static void updateChecksum(Adler32 checksum, File file, byte[] checksumBytes,
            Comparator<File> fileNameComparator, String excludedFileName) {
        // Only regular-file lengths are fed in, so directory names and file contents never affect
        // the value; editing a file without changing its size leaves the checksum unchanged.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                Arrays.sort(files, fileNameComparator);
                for (File f : files) {
                    updateChecksum(checksum, f, checksumBytes, fileNameComparator, excludedFileName);
                }
            }
        } else {
            // The exclusion matches by bare name, so a file with that name is skipped at every
            // depth of the tree.
            if (excludedFileName == null || !excludedFileName.equals(file.getName())) {
                writeLongBytes(checksumBytes, file.length());
                checksum.update(checksumBytes);
            }
        }
    }

    // 将长整形值。写入到bytes数据中。也就是将指定的长整形值复制到对应字节中
    // 这里采用的方案为大端写法
    private static void writeLongBytes(byte[] bytes, long val) {
        for (int i = 0, len = 8; i < len; i++) {
            // Additive binds tighter than shift, and shift tighter than &, so this is (val >> (56
            // - 8*i)) & 0xFF: i=0 takes the top byte. For val 0x0102, bytes[6]=0x01 and
            // bytes[7]=0x02, the rest zero.
            long v = val >> 64 - (i + 1) * 8 & 0xFF;
            bytes[i] = (byte) v;
        }
    }

    public static String createFilePath(String path, String fileName, String itemSuffix) {
        if (itemSuffix != null) {
            // Example: ("/data", "a", ".txt") gives "/data/a.txt"; a null path returns just
            // "a.txt".
            fileName = fileName.concat(itemSuffix);
        }
        if (path != null) {
            if (!path.endsWith(File.separator)) {
                path = path.concat(File.separator);
            }
            fileName = path.concat(fileName);
        }
        return fileName;
    }

    /**
     * 从文件路径中获取父目录的名称。注意！是父目录的名称，而不是全路径名
     */
    public static String getParentDirNameFromPath(String path) {
        String parentDirName = null;
        if (!TextUtils.isEmpty(path)) {
            // Example: "/sdcard/res/a.zip" cuts to "/sdcard/res", whose last segment "res" is
            // returned; "a/b" gives "a".
            int index = path.lastIndexOf(File.separator);
            // A path with no separator, or only a leading one such as "/a" (index 0), yields null.
            if (index > 0) {
                String parentDirPath = path.substring(0, index);
                index = parentDirPath.lastIndexOf(File.separator);
                if (index != -1) {
                    parentDirName = parentDirPath.substring(index + 1);
                } else {
                    parentDirName = parentDirPath;
                }
            }
        }
        return parentDirName;
    }

    /** False when the bytes could not be written; no part-written file is left then. */
    public static boolean writeByteArray(String path, byte[] bytes) {
        File file = new File(path);
        if (file.exists()) {
            // The old file is removed first, so a failed write never leaves stale content under
            // this path.
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            // The finally block still closes fos before this return takes effect.
            return true;
        } catch (FileNotFoundException e) {
        } catch (StreamCorruptedException e) {
        } catch (Exception e) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an exception, since the success path returns inside the try.
        file.delete();
        return false;
    }

    /**
     * Reads big-endian, the inverse of writeLongBytes. A short array gives a smaller number, e.g.
     * {0x01, 0x02} becomes 258; arrays longer than 8 use only their first 8 bytes. The & 0xff
     * stops negative bytes from sign-extending.
     */
    public static long bytes2Long(byte[] val) {
        long result = 0;
        if (val != null) {
            if (8 > val.length) {
                for (int i = 0; i < val.length; i++) {
                    result = val[i] & 0xff | result << 8;
                }

            } else {

                for (int i = 0; i < 8; i++) {
                    result = val[i] & 0xff | result << 8;
                }
            }
        }

        return result;
    }

    /**
     * For any long, bytes2Long(long2Bytes(v)) returns v.
     */
    public static byte[] long2Bytes(long val) {
        byte[] bytes = new byte[8];
        writeLongBytes(bytes, val);
        return bytes;
    }

    public static String unZip(String zipPath, String unzipPath, boolean isForce) {
        // A retry count of 1 allows up to two attempts in total.
        return unZip(zipPath, unzipPath, null, isForce, 1);
    }

    /**
     * Returns the top-level name from the first entry, or null when every attempt failed. Each
     * failed attempt calls itself with retryTimes minus one until it reaches zero.
     */
    public static String unZip(String zipPath, String unzipPath, String excludedPostfix, boolean isForce, int retryTimes) {
        String zipName = null;
        // The trailing separator lets unzipPath + name form a child path and keeps the prefix
        // check in isInsideDir exact.
        if (!unzipPath.endsWith(File.separator)) {
            unzipPath = unzipPath.concat(File.separator);
        }

        boolean isFail = true;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(new File(zipPath));
            isFail = false;
        } catch (ZipException e) {
            isFail = true;
        } catch (Exception e) {
            isFail = true;
        }

        if (!isFail) {
            boolean isFirstEntry = true;
            Enumeration<? extends ZipEntry> em = zipfile.entries();
            while (em.hasMoreElements()) {
                ZipEntry zipEntry = em.nextElement();
                String name = zipEntry.getName();

                if (isFirstEntry) {
                    isFirstEntry = false;
                    // On Android File.separator is "/", matching zip entry names: "res/img/a.png"
                    // gives "res", while a root-level "a.txt" gives "a.txt".
                    int index = name.indexOf(File.separator);
                    if (index >= 0) {
                        zipName = name.substring(0, index);
                    } else {
                        zipName = name;
                    }
                }

                // With zipName "res" and postfix ".bak", any entry whose name contains "res.bak"
                // is skipped.
                if (!zipEntry.isDirectory()
                        && !(excludedPostfix != null && name.contains(zipName + excludedPostfix))) {
                    String filePath = unzipPath + name;
                    // An entry such as "../x" resolves outside unzipPath; it fails the whole
                    // attempt before anything is written for it.
                    if (!isInsideDir(unzipPath, filePath)) {
                        isFail = true;
                        break;
                    }

                    InputStream in = null;
                    try {
                        in = zipfile.getInputStream(zipEntry);
                    } catch (IOException e) {
                        try {
                            in = zipfile.getInputStream(zipEntry);
                        } catch (IOException e1) {
                            isFail = true;
                        }
                    } catch (Exception e) {
                        try {
                            in = zipfile.getInputStream(zipEntry);
                        } catch (IOException e1) {
                            isFail = true;
                        }
                    }

                    if (!isFail && in != null) {
                        // copyFile closes in; on failure the partial file is removed and the entry
                        // is reopened for one more write.
                        isFail = !copyFile(in, filePath, isForce);
                        if (isFail) {
                            deleteFile(filePath);
                            try {
                                in = zipfile.getInputStream(zipEntry);
                            } catch (IOException e) {

                            }

                            if (in != null) {
                                isFail = !copyFile(in, filePath, isForce);
                            }
                        }
                    }

                }

                if (isFail) {
                    break;
                }

            }
        }

        // Closing before the retry means each recursive attempt opens the archive afresh.
        if (zipfile != null) {
            try {
                zipfile.close();
            } catch (IOException e) {

            }
        }

        if (isFail) {
            // Removes what this attempt extracted under the first entry's top-level name before
            // retrying or giving up.
            deleteFile(unzipPath + zipName);
            if (retryTimes > 0) {
                return unZip(zipPath, unzipPath, excludedPostfix, isForce, --retryTimes);
            }
            zipName = null;
        }

        return zipName;
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            // Canonical paths resolve ".." and symbolic links before comparison.
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The separator keeps "/out/abc" from passing as inside base "/out/ab"; an IOException
            // counts as outside.
            if (!base.endsWith(File.separator)) {
                base = base.concat(File.separator);
            }
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null when the file is missing or reading throws; an empty file yields an empty array.
     */
    public static byte[] readByteArray(String path) {
        byte[] bytes = null;

        File file = new File(path);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                bytes = readByteArray(in);
            } catch (Exception e) {

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return bytes;
    }

    /**
     * Reads until end of stream without closing in, which stays the caller's to close; returns
     * null on IOException.
     */
    public static byte[] readByteArray(InputStream in) {
        byte[] bytes = null;

        byte[] tb = new byte[1024];
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(tb)) != -1) {
                bo.write(tb, 0, len);
            }

            bytes = bo.toByteArray();
        } catch (IOException e) {
        } finally {
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e1) {
                }
            }
        }
        return bytes;
    }

    public static String unZipFromAssets(Context context, String zipFileString, String outPathString, boolean isForce) {
        return unZipFromAssets(context, zipFileString, outPathString, isForce, 1);
    }

    /**
     * Reads the asset sequentially through a ZipInputStream. Unlike unZip, zipName comes from the
     * first non-directory entry, and there is no postfix exclusion. If the asset cannot be opened
     * at all, null is returned with no retry.
     */
    public static String unZipFromAssets(Context context, String zipFileString, String outPathString, boolean isForce,
            int retryTime) {
        if (!outPathString.endsWith(File.separator)) {
            outPathString = outPathString.concat(File.separator);
        }

        InputStream in = null;
        try {
            in = context.getAssets().open(zipFileString);
        } catch (IOException e) {
            // Opening the asset is tried a second time before giving up.
            try {
                in = context.getAssets().open(zipFileString);
            } catch (IOException e1) {
            }
        }

        boolean isFail = false;
        String zipName = null;

        if (in != null) {
            ZipInputStream inZip = new ZipInputStream(in);
            ZipEntry zipEntry = null;
            boolean isFirstEntry = true;
            try {
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    if (!zipEntry.isDirectory()) {

                        String name = zipEntry.getName();
                        if (isFirstEntry) {
                            isFirstEntry = false;
                            int index = name.indexOf(File.separator);
                            if (index >= 0) {
                                zipName = name.substring(0, index);
                            } else {
                                zipName = name;
                            }
                        }
                        String dstPath = outPathString + name;

                        if (!isInsideDir(outPathString, dstPath)) {
                            isFail = true;
                            break;
                        }

                        // false keeps inZip open for the next entry; each write stops at the
                        // current entry's end because ZipInputStream returns -1 there.
                        if (!writeStreamToFile(inZip, dstPath, isForce, false)) {
                            isFail = true;
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                // 解压异常时删除已解压内容，不再重试
                if (zipName != null) {
                    deleteFile(outPathString + zipName);
                }
                zipName = null;
            } finally {
                if (inZip != null) {
                    try {
                        inZip.close();
                    } catch (IOException e) {
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Only the path-check and write failures set isFail, so a thrown exception returns null
        // without retrying.
        if (isFail) {
            if (zipName != null) {
                deleteFile(outPathString + zipName);
            }
            if (retryTime > 0) {
                // Same counting as unZip: retryTime 1 allows two attempts.
                return unZipFromAssets(context, zipFileString, outPathString, isForce, --retryTime);
            }
            zipName = null;
        }

        return zipName;
    }
}

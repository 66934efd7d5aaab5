/*
 * Copies a bundled asset into a cache file, either as one whole asset or as numbered parts joined
 * in order, and also holds two flag checks and a parentheses stripper. Both extractAssets
 * overloads skip the work when the cache already has the expected length. Otherwise they turn that
 * length into a count of CHUNK_SIZE parts and delegate. One reads entries straight from the
 * installed APK through ZipFile; the other goes through FileHelper.copyAssetFile and can retry. A
 * failed extraction deletes the cache file so that a later call starts over.
 */
package com.iflytek.inputmethod.service.smart.unpack;

import android.content.Context;

import com.iflytek.common.util.file.FileHelper;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AssetExtractor
{
    // Large assets are stored as "<name>.cut0", "<name>.cut1", ... parts of this size.
    private static final int CHUNK_SIZE = 1024 * 1000;

    /**
     * True only for exactly 1; any other value, including other nonzero ones, gives false.
     */
    public static final boolean isEnabled(int value) {
        return value == 1;
    }

    /**
     * True when the bit with value 1 is set and the bit with value 32 is clear: 1 and 3 give true,
     * while 33 and 0 give false.
     */
    public static boolean isFlagSet(int flags) {
        if ((flags & 1) != 0 && (flags & 32) == 0) {
            return true;
        }
        return false;
    }

    /**
     * chunkCount is compared with the cache file's length, so it is the expected size in bytes,
     * not a number of parts.
     */
    public static boolean extractAssets(Context context, String filePath, String fileName, String cache, int chunkCount) {
        File f = new File(cache);
        if (f.exists()) {
            // A cache of the right length is taken as already extracted, and one of any other
            // length is deleted before it is rewritten.
            if (f.length() == chunkCount) {
                return true;
            }
            f.delete();
        }

        // Rounds the size up to whole parts of 1,024,000 bytes. 2,500,000 gives 2 with a remainder
        // of 452,000, so 3 parts. Exactly 1,024,000 gives 1 part, which is read as a single
        // unsplit asset.
        int count = chunkCount / CHUNK_SIZE;
        if (chunkCount % CHUNK_SIZE != 0) {
            count++;
        }

        boolean result = extractAssetFromZip(context, filePath, fileName, cache, count);
        if (!result) {
            f.delete();
        }
        return result;
    }

    /**
     * Reads through the asset path with FileHelper.copyAssetFile instead of opening the APK as a
     * zip.
     */
    public static boolean extractAssets(Context context, String filePath, String fileName,
                                        String cache, int chunkCount, int retryCount) {
        File file = new File(cache);
        if (file.exists()) {
            if (file.length() == chunkCount) {
                return true;
            } else {
                file.delete();
            }
        }
        int count = chunkCount / CHUNK_SIZE;
        if (chunkCount % CHUNK_SIZE != 0) {
            count++;
        }

        // Runs at least once and at most retryCount times, deleting any partial file before each
        // try; a retryCount of 3 gives attempts at i 0, 1 and 2.
        int i = 0;
        boolean result = false;
        do {
            file.delete();
            result = extractAssetChunks(context, filePath, fileName, cache, count);
        } while (!result && ++i < retryCount);

        if (!result) {
            file.delete();
        }
        return result;
    }

    private static boolean extractAssetFromZip(Context context, String filePath, String fileName,
                                               String cache, int chunkCount) {
        // A count of 1 means the asset is stored whole under its own name; any other count,
        // including 0, reads parts named with a .cut suffix and an index.
        boolean isSmall = true;
        if (chunkCount != 1)
            isSmall = false;

        boolean result = false;
        InputStream is = null;
        ZipFile zipFile = null;
        try {
            // Entries are looked up inside the installed APK, so their names need the assets
            // prefix that the asset-manager path in extractAssetChunks leaves off.
            final String SOURCE_DIR = context.getApplicationInfo().sourceDir;
            String entryName;
            zipFile = new ZipFile(new File(SOURCE_DIR), ZipFile.OPEN_READ);
            if (isSmall) {
                entryName = "assets" + File.separator + filePath + File.separator + fileName;
                ZipEntry entry = zipFile.getEntry(entryName);
                if (entry == null) {
                    result = false;
                } else {
                    is = zipFile.getInputStream(entry);
                    result = FileHelper.writeStream(cache, is, true, true);
                }
            } else {
                entryName = "assets" + File.separator + filePath + File.separator + fileName + ".cut";
                InputStream tempInputStream = null;
                result = true;
                // Parts are written to the same cache path in index order. A missing entry, a
                // failed write or an exception stops the loop with false, and a count of 0 leaves
                // result true.
                for (int i = 0; i < chunkCount; i++) {
                    ZipEntry entry = zipFile.getEntry(entryName + i);
                    if (entry == null) {
                        result = false;
                        break;
                    }

                    try {
                        tempInputStream = zipFile.getInputStream(entry);
                        result = FileHelper.writeStreamWithOptions(cache, tempInputStream, false, true);
                        if (!result) {
                            break;
                        }
                    } catch (Exception e) {
                        result = false;
                        break;
                    } finally {
                        // Each part's stream is closed on every pass, since the outer finally
                        // closes only the single-asset stream.
                        if (null != tempInputStream) {
                            try {
                                tempInputStream.close();
                            } catch (Exception ex) {

                            }
                        }
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception ex) {

                }
            }
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    private static boolean extractAssetChunks(Context context, String filePath, String fileName,
                                              String cache, int chunkCount) {
        boolean isSmall = true;
        if (chunkCount != 1)
            isSmall = false;

        boolean result = false;
        if (isSmall) {
            result = FileHelper.copyAssetFile(context,
                    filePath + File.separator + fileName,
                    cache, false, true);
        } else {
            String chunkPrefix = filePath + File.separator + fileName + ".cut";
            String item;
            result = true;
            for (int i = 0; i < chunkCount; i++) {
                item = chunkPrefix + i;
                // The first part that fails to copy stops the loop and makes the method return
                // false.
                result = FileHelper.copyAssetFile(context, item, cache, true, false);
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    public static String stripParentheses(String text) {
        StringBuilder result = new StringBuilder();
        char data;
        boolean flag = false;
        // Null text throws NullPointerException. Text from a '(' up to the next ')' is dropped
        // along with both marks, and nesting is not tracked, so "a(b(c)d)e" gives "ade". An
        // unclosed '(' drops the rest of the string.
        int length = text.length();
        for (int i = 0; i < length; i++) {
            data = text.charAt(i);
            if (data == '(') {
                flag = true;
            } else if (data == ')') {
                flag = false;
            } else if (!flag) {
                result.append(data);
            }
        }
        return result.toString();
    }
}

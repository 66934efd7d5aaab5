/*
 * Static file helpers for an Android app: listing and path checks, file, directory and asset
 * copying, recursive deletion, stream and byte writes, Java object serialization, whole-file
 * reads, collision-free path naming and chunked stream reading. The copy helpers funnel into one
 * private writer: copyPath goes through copyFile and writeStream, copyAssets through
 * copyAssetsRecursive and writeStream, and copyAssetFile through writeStreamWithOptions, all
 * ending in writeStreamToFile. Text reads go through readBytes and readAllBytes. No mutable state
 * is shared, and most I/O failures are caught and reported as false or null rather than thrown.
 */
package com.iflytek.common.util.file;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.util.Random;

public final class FileHelper
{
    /**
     * Matched case-insensitively by isImageFile against the text after the last dot, so "PNG" and
     * "png" both count.
     */
    private static final String[] IMAGE_EXTENSIONS = { "png", "gif", "jpg", "ico", "tiff", "tif", "bmp",
            "dib", "jfif", "jpe", "jpeg" };

    /**
     * Returns null when the directory is missing; File.list itself also yields null when the path
     * is not a directory or cannot be read, and a null filter accepts every name.
     */
    public static String[] listFiltered(String directoryPath, FilenameFilter filter)
    {
        File dir = new File(directoryPath);
        if (dir.exists())
        {
            return dir.list(filter);
        }
        else
        {
            return null;
        }
    }

    /**
     * 返回路径中最后一个分隔符之后的文件名部分
     * 
     * @param path
     * @return
     */
    public static String getFileName(String path)
    {
        // Keeps the text after the last separator, so "/a/b.txt" gives "b.txt", a path without a
        // separator is returned unchanged, and "/a/" gives an empty string.
        String retval = path;

        if (path == null)
        {
            retval = null;
        }
        else
        {
            if (path.contains(File.separator))
            {
                retval = path.substring(path.lastIndexOf(File.separator) + 1);
            }
        }
        return retval;
    }

    public static String getFilesDirPath(Context context)
    {
        String retval;
        // getFilesDir can return null, in which case the path is assembled from the package name
        // instead of being read from the context.
        if (null != context.getFilesDir())
        {
            retval = context.getFilesDir().getAbsolutePath();
        }
        else
        {
            retval = "/data/data/" + context.getPackageName() + "/files";
        }
        return retval;
    }

    public static File getFilesDirectory(Context context)
    {
        // Same fallback as getFilesDirPath, but it returns a File rather than a String.
        File ret = context.getFilesDir();
        if (ret == null)
        {
            ret = new File("data/data/" + context.getPackageName() + "/files");
        }
        return ret;
    }

    public static boolean fileExists(String path)
    {
        boolean ret = false;
        // Null or empty paths report false without touching the file system.
        if (!TextUtils.isEmpty(path))
        {
            ret = (new File(path)).exists();
        }
        return ret;
    }

    public static boolean isImageFile(String path)
    {
        boolean ret = false;
        // The path needs a dot that is not its last character; otherwise there is no extension to
        // compare and the result is false.
        if (!TextUtils.isEmpty(path) && path.contains(".") && !path.endsWith("."))
        {
            // The extension is taken after the last dot, so "photo.final.JPG" yields "JPG", which
            // matches "jpg".
            String ext = path.substring(path.lastIndexOf(".") + 1, path.length());
            for (String extItem : IMAGE_EXTENSIONS)
            {
                if (ext.equalsIgnoreCase(extItem))
                {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    public static boolean hasExtension(String path)
    {
        boolean ret = false;
        // Uses the same dot test as isImageFile and does not check what the extension is.
        if (!TextUtils.isEmpty(path) && path.contains(".") && !path.endsWith("."))
        {
            ret = true;
        }
        return ret;
    }

    public static String getExtension(String path)
    {
        // Returns null when there is no dot or the dot is the last character; "a.tar.gz" gives
        // "gz". A null path throws NullPointerException.
        int index = path.lastIndexOf('.');
        int pathLength = path.length();
        if (-1 == index || index + 1 == pathLength)
        {
            return null;
        }
        return path.substring(index + 1);
    }

    public static String removeExtension(String path)
    {
        String ret = path;
        if (hasExtension(ret))
        {
            // Only the last extension is dropped, so "a.tar.gz" becomes "a.tar".
            ret = ret.substring(0, ret.lastIndexOf("."));
        }
        return ret;
    }

    /**
     * 复制文件或目录
     * 
     * @param src
     * @param dst
     * @param overwrite
     * @return
     */
    public static boolean copyPath(String src, String dst, boolean overwrite)
    {
        boolean ret = false;
        // Empty or null arguments and a missing source all yield false.
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dst))
        {
            File srcFile = new File(src);
            if (srcFile.exists())
            {
                if (srcFile.isDirectory())
                {
                    // Both roots get a trailing separator so that child names can be joined by
                    // plain concatenation, for example "src/" + "a.txt".
                    if (!src.endsWith(File.separator))
                    {
                        src += File.separator;
                    }
                    if (!dst.endsWith(File.separator))
                    {
                        dst += File.separator;
                    }
                    String[] list = srcFile.list();
                    // A null listing, meaning the directory could not be read, returns false. An
                    // empty directory returns true but creates nothing at the destination.
                    if (null != list)
                    {
                        ret = true;
                        // Once a child fails, ret stays false and the remaining children are
                        // skipped rather than copied.
                        for (String string : list)
                        {
                            if (ret)
                            {
                                ret = copyPath(src + string, dst + string, overwrite);
                            }
                            else
                            {
                                ret = false;
                            }
                        }
                    }
                }
                else
                {
                    // overwrite is forwarded to writeStream, which refuses to replace an existing
                    // destination when it is false.
                    ret = copyFile(src, dst, overwrite);
                }
            }
        }
        return ret;
    }

    /**
     * 从文件到文件的文件内容复制，源与目标为同一文件时不复制并返回true
     * 
     * @param src
     * @param dst
     * @param overwrite
     * @return
     */
    public static boolean copyFile(String src, String dst, boolean overwrite)
    {
        // Starts at true so that the same-file shortcut below reports success without copying.
        boolean ret = true;
        if (null != src && null != dst)
        {
            File srcFile = new File(src);
            if (srcFile.exists() && srcFile.isFile())
            {
                try
                {
                    File dstFile = new File(dst);
                    // 当路径为相同文件的路径时，就不执行复制
                    if (srcFile.getCanonicalPath().equalsIgnoreCase(dstFile.getCanonicalPath()))
                    {
                        return ret;
                    }

                    InputStream inputStream = null;
                    try
                    {
                        inputStream = new FileInputStream(srcFile);
                        // writeStream is told to close the stream; the finally block closes it
                        // again, which a FileInputStream tolerates.
                        ret = FileHelper.writeStream(dst, inputStream, true, overwrite);
                    }
                    catch (Exception e)
                    {
                        ret = false;
                    }
                    finally
                    {
                        if (null != inputStream)
                        {
                            try
                            {
                                inputStream.close();
                            }
                            catch (Exception e)
                            {
                                // ignore
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                ret = false;
            }
        }
        else
        {
            ret = false;
        }
        return ret;
    }

    /**
     * 复制assets中的路径或文件
     * 
     * @param context
     * @param src
     * @param dst
     * @param overwrite
     * @return
     */
    public static boolean copyAssets(Context context, String src, String dst, boolean overwrite)
    {
        boolean ret = false;
        if (src != null && dst != null)
        {
            // Asset paths are relative to the assets root, so a leading separator is removed and
            // trailing ones are trimmed. Children are then joined as itemPath + separator + name.
            if (src.startsWith(File.separator))
            {
                src = src.substring(1);
            }
            if (src.endsWith(File.separator))
            {
                src = src.substring(0, src.length() - 1);
            }
            if (dst.endsWith(File.separator))
            {
                dst = dst.substring(0, dst.length() - 1);
            }
            // An empty itemPath starts the walk at the asset root itself; for example src "data"
            // and dst "/x/out" map the asset "data/a.txt" to "/x/out/a.txt".
            ret = copyAssetsRecursive(context, src, dst, "", overwrite);
        }
        return ret;
    }

    private static boolean copyAssetsRecursive(Context context, String src, String dst,
            String itemPath, boolean overwrite)
    {
        boolean ret = false;
        // Source and destination grow by the same relative itemPath, so the directory layout is
        // mirrored under dst.
        String currentPath = src + itemPath;
        String currentDestinatePath = dst + itemPath;
        try
        {
            // AssetManager.list gives the children of a directory and an empty array for a file,
            // so a non-empty result is handled as a directory. An empty asset directory falls
            // through to open, which fails and returns false.
            String[] fileList = context.getAssets().list(currentPath);
            if (fileList.length > 0)
            {
                for (String fileItem : fileList)
                {
                    // The results of the child copies are ignored, so a directory reports true
                    // even when some children failed.
                    copyAssetsRecursive(context, src, dst, itemPath + File.separator + fileItem,
                            overwrite);
                }
                ret = true;
            }
            else
            {
                InputStream inputStream = null;
                try
                {
                    inputStream = context.getAssets().open(currentPath);
                    // closeStream is false because the finally block below owns closing this asset
                    // stream.
                    ret =
                            FileHelper.writeStream(currentDestinatePath, inputStream, false, overwrite);
                }
                catch (Exception e)
                {
                }
                finally
                {
                    if (null != inputStream)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (Exception e)
                        {
                            // ignore
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            ret = false;
        }
        return ret;
    }

    /**
     * 递归删除文件或目录
     * 
     * @param file
     * @return
     */
    public static boolean deleteRecursively(File file)
    {
        // Returns false for null or missing input. Otherwise it returns true no matter whether any
        // delete call actually succeeded, because the File.delete results are never checked.
        boolean ret = false;
        if (null == file || !file.exists())
        {
            return ret;
        }
        else if (file.isDirectory())
        {
            File[] fileList = file.listFiles();
            if (null != fileList)
            {
                for (File sonFile : fileList)
                {
                    // Children must be removed first, since File.delete fails on a non-empty
                    // directory; subdirectories recurse and files are deleted directly.
                    if (null == sonFile)
                    {
                        continue;
                    }
                    else if (sonFile.isDirectory())
                    {
                        deleteRecursively(sonFile);
                    }
                    else
                    {
                        sonFile.delete();
                    }
                }
            }
            ret = true;
        }
        else
        {
            ret = true;
        }

        // Runs for both directories and plain files, removing the now-empty directory or the
        // single file last.
        if (ret)
        {
            file.delete();
        }
        return ret;
    }

    public static boolean deletePath(String path)
    {
        boolean ret = false;
        if (null == path)
        {
            ret = false;
        }
        else
        {
            File file = new File(path);
            // Follows the same rules as deleteRecursively: true means the path existed, not that
            // it is gone.
            ret = deleteRecursively(file);
        }
        return ret;
    }

    /**
     * 复制asset文件
     * 
     * @param context
     * @param assetPath
     * @param path
     * @param mustExst
     * @param overwrite
     * @return
     */
    public static boolean copyAssetFile(Context context, String assetPath, String path,
            boolean mustExst, boolean overwrite)
    {
        boolean ret = false;
        if (assetPath != null && path != null)
        {
            InputStream inputStream = null;
            try
            {
                inputStream = context.getAssets().open(assetPath);
                // Maps overwrite to the write-if-exists gate and mustExst to append mode in
                // writeStreamToFile, which also closes the stream; the finally block closes it a
                // second time.
                ret = FileHelper.writeStreamWithOptions(path, inputStream, overwrite, mustExst);
            }
            catch (Exception e)
            {

            }
            finally
            {
                if (null != inputStream)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        }
        return ret;
    }

    public static InputStream openAsset(Context context, String path)
    {
        InputStream ret = null;
        if (null != context && !TextUtils.isEmpty(path))
        {
            try
            {
                // Returns null on any failure. The caller owns the returned stream and must close
                // it.
                ret = context.getAssets().open(path);
            }
            catch (Exception e)
            {

            }
        }
        return ret;
    }

    /**
     * 
     * @param file 文件路径
     * @param inputStream 原数据流
     * @param closeStream 当写入结束时是否关闭数据流
     * @param overwrite 文件存在时是否覆盖
     * @return
     */
    public static boolean writeStream(String file, InputStream inputStream, boolean closeStream,
            boolean overwrite)
    {
        boolean ret = false;
        if (null != file && null != inputStream)
        {
            // The overwrite argument becomes the gate that allows writing over an existing file,
            // and append is passed as false, so an existing file is truncated and replaced.
            ret = writeStreamToFile(new File(file), inputStream, closeStream, overwrite, false);
        }
        else
        {
            ret = false;
        }
        return ret;
    }

    /**
     * 把input对应的流保存到path文件中，文件已经存在的时候直接覆盖
     * 
     * @param path
     * @param inputStream
     * @return
     */
    public static boolean saveStream(String path, InputStream inputStream)
    {
        boolean ret = false;
        if (null != path && null != inputStream)
        {
            // Always truncates or creates the file with no existence check and does not create
            // parent directories. The input stream is left open for the caller.
            OutputStream outputStream = null;

            try
            {
                File saveFile = new File(path);
                outputStream = new FileOutputStream(saveFile);
                byte[] buffer = new byte[8192];
                int length = -1;
                while (true)
                {
                    length = inputStream.read(buffer);
                    if (!(length != -1))
                    {
                        break;
                    }
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                ret = true;
            }
            catch (Exception e)
            {
                ret = false;
                // A partial file left by a failed read or write is removed, so callers never see
                // half-written output.
                deletePath(path);
            }
            finally
            {
                if (null != outputStream)
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 把inputStream流写入到文件，写入结束后关闭数据流。如果文件不存在，就会创建；文件如果存在，
     * 当closeStream或mustExist为true时才写入，否则不写入；mustExist为true时追加写入
     * 
     * @param path
     * @param inputStream
     * @param closeStream
     * @param mustExist
     * @return true : 写入成功, false : 写入失败
     */
    public static boolean writeStreamWithOptions(String path, InputStream inputStream,
            boolean closeStream, boolean mustExist)
    {
        boolean ret = false;
        if (null != path && null != inputStream)
        {
            // The input stream is always closed. closeStream is passed as the gate that allows
            // writing over an existing file, and mustExist as the append flag.
            ret = writeStreamToFile(new File(path), inputStream, true, closeStream, mustExist);
        }
        else
        {
            ret = false;
        }
        return ret;
    }

    /**
     * 把inputStream流写入到文件，如果文件不存在，就会创建，文件如果存在，当mustExist或overwrite为true时，
     * 就会写入，否则不写入；overwrite为true时追加写入，写入失败时删除文件
     * 
     * @param file
     * @param inputStream
     * @param closeStream 当写入结束时是否关闭数据流
     * @param mustExist
     * @param overwrite
     */
    private static boolean writeStreamToFile(File file, InputStream inputStream,
            boolean closeStream, boolean mustExist, boolean overwrite)
    {
        // Returns true only after every byte has been copied and flushed. A file that already
        // exists is written only when mustExist or overwrite is true, and overwrite selects append
        // mode.
        boolean ret = false;
        OutputStream outputStream = null;
        // The do/while(false) acts as a block that break can leave early, so the cleanup after it
        // always runs.
        do
        {
            if (null == inputStream)
            {
                ret = false;
                break;
            }

            if (!file.exists())
            {
                // 当文件不存在的时候，先创建父目录
                String parent = file.getParent();
                // Missing parent directories are created so that FileOutputStream can open a new
                // file in a fresh path; the mkdirs result is not checked, and a failure surfaces
                // as an exception below.
                if (null != parent)
                {
                    File parentDir = new File(parent);
                    if (!parentDir.exists())
                    {
                        parentDir.mkdirs();
                    }
                }
            }
            else
            {
                if (!mustExist && !overwrite)
                {
                    // 当文件存在，但是不需要写入的时候，直接返回false
                    ret = false;
                    break;
                }
            }

            try
            {
                // Passing overwrite as the append flag means true adds to the end of the file and
                // false truncates it first.
                outputStream = new FileOutputStream(file, overwrite);
                byte[] buffer = new byte[8192];
                int length = -1;
                while (true)
                {
                    length = inputStream.read(buffer);
                    if (!(length != -1))
                    {
                        break;
                    }
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                ret = true;
                break;
            }
            catch (Exception e)
            {
                ret = false;
                // Deletes the target on failure, including a file that existed before this call.
                deleteRecursively(file);
                break;
            }
        }
        while (false);
        if (null != outputStream)
        {
            try
            {
                outputStream.close();
            }
            catch (Exception e1)
            {
                // ignore
            }
        }

        // The input stream is closed only on request; copyAssetsRecursive passes false because it
        // closes the stream itself.
        if (null != inputStream && closeStream)
        {
            try
            {
                inputStream.close();
            }
            catch (Exception e)
            {

            }
        }
        return ret;
    }

    /**
     * 将对象写入文件
     * 
     * @param object
     * @param file
     * @return
     */
    private static boolean writeObject(File file, Object object)
    {
        // Null objects are refused. The object graph is written with Java serialization, so it
        // must be Serializable or the write fails and false is returned.
        boolean ret = false;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        do
        {
            if (null == object)
            {
                break;
            }
            if (file.exists())
            {
                file.delete();
            }
            try
            {
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                objectOutputStream = new ObjectOutputStream(fileOutputStream);
                objectOutputStream.writeObject(object);
                objectOutputStream.flush();
                ret = true;
            }
            catch (FileNotFoundException e)
            {
            }
            catch (StreamCorruptedException e)
            {
            }
            catch (Exception e)
            {
            }
            finally
            {
                // The object stream is closed before the file stream it wraps; closing the wrapper
                // already closes the inner stream, so the second close is redundant but harmless.
                if (null != objectOutputStream)
                {
                    try
                    {
                        objectOutputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }

                if (null != fileOutputStream)
                {
                    try
                    {
                        fileOutputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        }
        while (false);
        return ret;
    }

    /**
     * Null path or object returns false before any file is touched.
     */
    public static boolean writeObject(String path, Object object)
    {
        boolean ret = false;
        do
        {
            if (null == path || null == object)
            {
                break;
            }
            File file = new File(path);
            ret = writeObject(file, object);
        }
        while (false);
        return ret;
    }

    /**
     * Returns null when the file is missing or on any read, format or class-loading failure, so a
     * stored null and a failed read look the same to the caller.
     */
    private static Object readObject(File file)
    {
        Object ret = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        do
        {
            if (!file.exists())
            {
                break;
            }
            try
            {
                fileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(fileInputStream);
                ret = objectInputStream.readObject();
            }
            catch (FileNotFoundException e)
            {
            }
            catch (StreamCorruptedException e)
            {
            }
            catch (IOException e)
            {
            }
            catch (ClassNotFoundException e)
            {

            }
            catch (Exception e)
            {

            }
            finally
            {
                if (null != objectInputStream)
                {
                    try
                    {
                        objectInputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }

                if (null != fileInputStream)
                {
                    try
                    {
                        fileInputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        }
        while (false);
        return ret;
    }

    /**
     * Null paths return null; otherwise it delegates to the File overload.
     */
    public static Object readObject(String path)
    {
        Object ret = null;
        do
        {
            if (null == path)
            {
                break;
            }
            File file = new File(path);
            ret = readObject(file);
        }
        while (false);
        return ret;
    }

    /**
     * Returns null for empty paths, missing files, directories or read failures.
     */
    public static String readTextFile(String path)
    {
        String ret = null;
        if (!TextUtils.isEmpty(path))
        {
            final File file = new File(path);
            if (file.exists() && !file.isDirectory())
            {
                final byte[] buffer = readBytes(file);
                if (null != buffer)
                {
                    // Decodes with the platform default charset rather than an explicit one.
                    ret = new String(buffer);
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when the file is missing or cannot be read. The whole file is held in memory.
     */
    public static byte[] readBytes(File file)
    {
        byte[] ret = null;
        if (file.exists())
        {
            FileInputStream fileInputStream = null;
            try
            {
                fileInputStream = new FileInputStream(file);
                ret = readAllBytes(fileInputStream);
            }
            catch (Exception e)
            {

            }
            finally
            {
                if (null != fileInputStream)
                {
                    try
                    {
                        fileInputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        }
        return ret;
    }

    public static byte[] readBytes(String path)
    {
        byte[] ret = null;
        if (null != path)
        {
            ret = readBytes(new File(path));
        }
        return ret;
    }

    /**
     * Reads in 8192-byte steps until end of stream. It closes the stream it was given, even though
     * the caller opened it.
     */
    public static byte[] readAllBytes(InputStream inputStream)
    {
        byte[] ret = null;
        if (null != inputStream)
        {
            ByteArrayOutputStream byteArrayOutputStream = null;
            try
            {
                byteArrayOutputStream = new ByteArrayOutputStream();

                int length = -1;
                byte[] buffer = new byte[8192];
                while ((length = inputStream.read(buffer)) != -1)
                {
                    byteArrayOutputStream.write(buffer, 0, length);
                }
                // Only a completed read produces a result; an exception midway returns null and
                // discards the bytes already gathered.
                ret = byteArrayOutputStream.toByteArray();
            }
            catch (Exception e)
            {

            }
            finally
            {
                if (null != byteArrayOutputStream)
                {
                    try
                    {
                        byteArrayOutputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }

                if (null != inputStream)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (Exception e)
                    {
                        // ignore
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A new file is always written. An existing file is written only when isCreate or append is
     * true: isCreate alone truncates it and append adds to the end. Parent directories are not
     * created, so a missing directory makes the call return false.
     */
    public static boolean writeBytes(String path, byte[] data, boolean isCreate, boolean append)
    {
        boolean ret = false;
        if (null != path && null != data)
        {
            File file = new File(path);
            if (!file.exists() || isCreate || append)
            {
                FileOutputStream fileOutputStream = null;
                try
                {
                    // createNewFile does nothing for an existing file, and opening the stream
                    // would create the file anyway.
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file, append);
                    fileOutputStream.write(data);
                    fileOutputStream.flush();
                    ret = true;
                }
                catch (FileNotFoundException e)
                {

                }
                catch (StreamCorruptedException e)
                {
                }
                catch (Exception e)
                {
                }
                finally
                {
                    if (null != fileOutputStream)
                    {
                        try
                        {
                            fileOutputStream.close();
                        }
                        catch (Exception e)
                        {
                            // ignore
                        }
                    }
                }
            }
        }
        return ret;
    }

    public static boolean writeText(String text, String path)
    {
        // Always appends, creating the file if needed, and encodes with the platform default
        // charset; a null text throws NullPointerException.
        return writeBytes(path, text.getBytes(), false, true);
    }

    public static PrintWriter openPrintWriter(File file)
    {
        PrintWriter writer = null;
        if (file != null)
        {
            if (file.exists() && file.isFile())
            {
            }
            else
            {
            }

            // Parent directories are created first, because PrintWriter cannot open a file whose
            // directory is missing.
            File parent = file.getParentFile();
            if (parent != null && parent.exists() == false)
            {
                parent.mkdirs();
            }
            try
            {
                // PrintWriter(File) truncates an existing file. Any failure yields null, and the
                // caller must close a non-null writer.
                writer = new PrintWriter(file);
            }
            catch (Exception e)
            {
            }
        }
        return writer;
    }

    /**
     * Both prefix and appendix are appended after path as suffixes, and the returned base is free
     * only when neither path+prefix nor path+appendix exists. For example, if "/x/img.jpg" exists
     * with suffixes ".jpg" and ".png", the next candidate is "/x/img-1", checked as "/x/img-1.jpg"
     * and "/x/img-1.png".
     */
    public static String uniquePath(String path, String prefix, String appendix)
    {
        String ret = path;
        String ext1 = prefix;
        String ext2 = appendix;
        String path1 = ret + ext1;
        String path2 = ret + ext2;

        if (!(new File(path1)).exists() && !(new File(path2)).exists())
        {
            return ret;
        }

        // Numbered candidates take the form base + "-" + count.
        ret += "-";
        final int maxRetryCount = 9;

        // Seeding from uptime gives a different sequence of jumps on each call.
        Random rnd = new Random(SystemClock.uptimeMillis());
        int count = 1;
        // The magnitude runs 1, 10, ..., 100000000, nine rounds of nine tries, 81 candidates in
        // all. The largest possible count stays near one billion, well within int range.
        for (int orderOfMagnitude = 1; orderOfMagnitude < 1000000000; orderOfMagnitude *= 10)
        {
            for (int i = 0; i < maxRetryCount; i++)
            {
                path1 = ret + count + ext1;
                path2 = ret + count + ext2;
                if (!(new File(path1)).exists() && !(new File(path2)).exists())
                {
                    ret += count;
                    return ret;
                }
                else
                {
                    // With magnitude 1, nextInt(1) is always 0, so the first round tries 1 through
                    // 9 in order. Later rounds jump by between 1 and the magnitude, spreading
                    // attempts over wider ranges.
                    int plus = rnd.nextInt(orderOfMagnitude);
                    count += (1 + plus);
                }
            }
        }
        // null means all 81 candidates were taken.
        return null;
    }

    public static void ensureDirectory(String path)
    {
        // The mkdirs result is not checked, so the directory may still be missing after the call.
        File file = new File(path);
        if (!file.exists())
        {
            file.mkdirs();
        }
    }

    public static boolean createFileInDirectory(String dir, String name)
    {
        // Creates the directory first so that createNewFile has a parent; the mkdirs result is not
        // checked.
        File file = new File(dir);
        if (!file.exists())
        {
            file.mkdirs();
        }

        return createFile(dir + File.separator + name);
    }

    public static boolean createFile(String path)
    {
        // Returns true when something already exists at the path, even a directory. Otherwise it
        // returns the createNewFile result, or false on an exception such as a missing parent.
        boolean ret = false;
        File file = new File(path);
        if (!file.exists())
        {
            try
            {
                ret = file.createNewFile();
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            ret = true;
        }
        return ret;
    }

    public static boolean makeDirectory(String path)
    {
        // Returns true when the path already exists, even as a regular file. Otherwise it returns
        // the mkdirs result.
        boolean ret = false;
        File file = new File(path);
        if (!file.exists())
        {
            try
            {
                ret = file.mkdirs();
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the stream in buffers of up to 102400 bytes and reports each one to the listener with
     * a running index, flagging the final one. One extra byte is read ahead of each full buffer to
     * learn whether more data follows. The stream is always closed, and exceptions are swallowed.
     */
    public static void readInChunks(InputStream inputStream, ChunkListener chunkListener)
    {
        if (null != inputStream)
        {
            // One 100 KiB buffer is reused for every chunk, so the listener must copy or consume
            // the data before returning.
            byte[] chunk = new byte[1024 * 100];
            int count = 0;
            // 上一块多读出的一个字节放在chunk[0]，之后的读取从该位置之后开始
            int offset = 0;
            boolean isLastChunk = false;
            int chunkIndex = 0;
            try
            {
                do
                {
                    // After the first chunk, offset is 1 because chunk[0] holds the look-ahead
                    // byte, so only the remaining space is filled.
                    count = inputStream.read(chunk, offset, chunk.length - offset);
                    if (count == -1)
                    {
                        // End of stream with a pending look-ahead byte gives a final one-byte
                        // chunk. For example, a stream of 102401 bytes produces a chunk of 102400
                        // bytes at index 0, then a chunk of 1 byte at index 1. An empty stream
                        // produces no callbacks.
                        if (offset > 0)
                        {
                            chunkListener.onChunk(chunk, offset, chunkIndex, true);
                        }
                        break;
                    }

                    // A read that fills less than the free space is taken as the end of data, with
                    // no further read attempted.
                    if (count < chunk.length - offset)
                    {
                        isLastChunk = true;
                    }
                    else
                    {
                        isLastChunk = false;
                    }

                    int next = 0;
                    if (!isLastChunk)
                    {
                        // A full buffer cannot show whether data remains, so one byte is read
                        // ahead. A stream of exactly 102400 bytes gets -1 here and is reported as
                        // one last chunk of 102400 bytes.
                        next = inputStream.read();
                        if (next == -1)
                        {
                            isLastChunk = true;
                        }
                    }
                    // The valid length includes the carried byte at chunk[0] from the previous
                    // round.
                    chunkListener.onChunk(chunk, count + offset, chunkIndex, isLastChunk);
                    ++chunkIndex;

                    // The look-ahead byte is moved to the front of the buffer so that it leads the
                    // next chunk rather than being lost.
                    chunk[0] = (byte) next;
                    offset = 1;
                }
                while (!isLastChunk);
            }
            catch (Exception e)
            {
            }
            finally
            {
                try
                {
                    // Closed in every case, including after a listener exception, so the caller
                    // must not reuse the stream.
                    inputStream.close();
                }
                catch (Exception e)
                {

                }
            }
        }
    }
}

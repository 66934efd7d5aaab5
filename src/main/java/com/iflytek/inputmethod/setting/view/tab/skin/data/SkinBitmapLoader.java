/*
 * Locates and decodes skin preview images from several sources: the app's assets, zip archives
 * packaged in assets, zip files on disk, and plain image files. listSkinFiles and
 * resolvePreviewPath pick a source from the type int, using the SkinTypes checks. The decode
 * methods open a stream, pass it to BitmapFactory and close it in finally. They catch I/O errors
 * and OutOfMemoryError and return null instead of throwing. The two zip decoders share
 * isPreviewFileName and decode only the first entry it accepts.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.base.resource.ResourceSource;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.BaseSkinData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SkinBitmapLoader
{
  private static final String TAG = SkinBitmapLoader.class.getSimpleName();
  /**
   * Built once at class initialization from the external storage root, so later changes to that
   * root are not seen; THEME_DIR below is this path plus "/theme/".
   */
  public static final String SKIN_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iFlyIME/skin";

  public static final String THEME_DIR = new StringBuilder().append(SKIN_DIR).append("/theme/").toString();

  /**
   * Joins the non-null parts with the file separator.
   */
  public static String joinPaths(String... parts)
  {
    int count;
    String ret = null;

    count = parts.length;

    // An empty argument list yields null rather than an empty string.
    if (count == 0) {
      ;
    } else {
      StringBuffer buffer = new StringBuffer();

      // A separator follows every non-null part except the one at the last index, so ("a", null,
      // "c") gives "a/c" while ("a", "b", null) gives "a/b/".
      for (int index = 0; index < count; index++) {
        if (parts[index] != null) {
          buffer.append(parts[index]);

          if (index != count - 1) {
            buffer.append(File.separator);
          }
        }
      }

      ret = buffer.toString();
    }

    return ret;
  }

  /**
   * Lists the entry names of dirName from one of three places chosen by type: the asset tree for
   * asset archives, the app's internal files directory for file types, and otherwise
   * iFlyIME/dirName under external storage. Only that last branch applies the suffix filter.
   * Returns null when the directory does not exist, when listing assets throws IOException, or
   * when File.list fails. SkinTypes throws InvalidParameterException if type has no 0xF0 bits.
   */
  public static String[] listSkinFiles(Context context, String dirName, String suffix, int type) {
    String[] names = null;

    if (SkinTypes.isAssetArchive(type)) {
      try {
        names = context.getAssets().list(dirName);
      } catch (IOException e) {
        names = null;
      }
    } else if (SkinTypes.isFileType(type)) {
      File filesDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + dirName);

      if (filesDir.exists())
        names = filesDir.list();
    } else {
      File sdcardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME" + File.separator + dirName);

      if (sdcardDir.exists()) {
        names = sdcardDir.list(new FileNameSuffixFilter(suffix));
      }
    }

    return names;
  }

  /**
   * Decodes the first preview image found in the zip file at the given path.
   */
  public static Bitmap decodeBitmapFromZipFile(Context context, String path) {
    Bitmap ret = null;

    if ((context != null) && (path != null)) {
      ZipFile zipFile = null;
      InputStream inputStream = null;
      try {
        // ZipFile gives random access to entries, so a stream is opened only for the matching
        // entry.
        zipFile = new ZipFile(new File(path));
        Enumeration<? extends ZipEntry> entries = zipFile.entries();

        while (entries.hasMoreElements()) {
          ZipEntry entry = entries.nextElement();

          // Directories and non-preview entries are skipped. The first match ends the loop at the
          // break even if decoding returned null or ran out of memory, so later preview entries
          // are not tried.
          if ((entry.isDirectory()) || 
            (!isPreviewFileName(entry.getName()))) {
            continue;
          }
          inputStream = zipFile.getInputStream(entry);
          try {
            ret = BitmapFactory.decodeStream(inputStream);
          } catch (OutOfMemoryError e) {
          }
          break;
        }
      } catch (IOException e) {
      } finally {
        // Both resources are closed here on every exit path, and close errors are ignored.
        if (zipFile != null) {
          try {
            zipFile.close();
          } catch (IOException e) {
          }
        }
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
          }
        }
      }
    }

    return ret;
  }

  public static Bitmap noBitmap() {
    return null;
  }

  /**
   * Decodes the first preview image found in the zip packaged in the assets.
   */
  public static Bitmap decodeBitmapFromAssetZip(Context context, String path) {
    Bitmap ret = null;

    if ((context != null) && (path != null)) {
      ZipInputStream zipInputStream = null;
      InputStream assetStream = null;
      try {
        assetStream = context.getAssets().open(path);
        // ZipInputStream reads entries in sequence from the asset stream, so the archive is
        // scanned only until a preview entry is reached.
        zipInputStream = new ZipInputStream(assetStream);

        ZipEntry entry;
        while ((entry = zipInputStream.getNextEntry()) != null) {
          if ((entry.isDirectory()) || 
            (!isPreviewFileName(entry.getName()))) {
            continue;
          }
          try {
            // Decoding straight from zipInputStream reads only the current entry's data, because
            // the stream is positioned at the entry just returned by getNextEntry.
            ret = BitmapFactory.decodeStream(zipInputStream);
          }
          catch (OutOfMemoryError e)
          {
          }
          break;
        }
      }
      catch (Exception e)
      {
      } finally {
        // Closing zipInputStream also closes the asset stream it wraps; any error from the extra
        // close below is swallowed.
        if (zipInputStream != null) {
          try {
            zipInputStream.close();
          }
          catch (Exception e)
          {
          }
        }
        if (assetStream != null)
          try {
            assetStream.close();
          } catch (Exception e) {
          }
      }
    }
    return ret;
  }

  public static Bitmap noBitmapFallback() {
    return null;
  }

  private static boolean isPreviewFileName(String name) {
    boolean ret = false;

    if (name == null) {
      ;
    } else {
      // Lowercasing makes the match case-insensitive, e.g. "res/Preview.PNG" ends with
      // "preview.png". The test is a plain suffix match, so "mypreview.png" also qualifies.
      String lowerName = name.toLowerCase(Locale.getDefault());
      String[] previewNames = SkinResourcePaths.PREVIEW_FILE_NAMES;
      int count = previewNames.length;
      int index = 0;
      while (index < count) {
        if (lowerName.endsWith(previewNames[index])) {
          ret = true;
          break;
        }

        index++;
      }
    }

    return ret;
  }

  /**
   * Decodes one image from an asset path; returns null for a null argument, a missing asset,
   * undecodable data or OutOfMemoryError.
   */
  public static Bitmap loadBitmapFromAssets(Context context, String path) {
    Bitmap ret = null;
    if ((context == null) || (path == null)) {
      ;
    }
    else
    {
      InputStream inputStream = null;
      try {
        inputStream = context.getAssets().open(path);
        try {
          ret = BitmapFactory.decodeStream(inputStream);
        }
        catch (OutOfMemoryError e)
        {
        }
      }
      catch (Exception e)
      {
      }
      finally {
        if (inputStream != null)
          try {
            inputStream.close();
          } catch (Exception e) {
          }
      }
    }
    return ret;
  }

  /**
   * Works like loadBitmapFromAssets but opens a filesystem path, returning null on a null
   * argument, IOException or OutOfMemoryError.
   */
  public static Bitmap loadBitmapFromFile(Context context, String path) {
    Bitmap ret = null;

    if ((context == null) || (path == null))
      return ret;
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream(path);
      try {
        ret = BitmapFactory.decodeStream(inputStream);
      }
      catch (OutOfMemoryError e)
      {
      }
    }
    catch (IOException e)
    {
    }
    finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        }
        catch (IOException e)
        {
        }
      }

    }

    return ret;
  }

  /**
   * Resolves where a skin's preview image lives by delegating to a ResourceSource chosen from the
   * type bits. A null data, a null path, or a type that matches no branch gives null.
   * data.getType() must have nonzero 0xF00 and 0xF0 bits, or isLayoutCategory and the SkinTypes
   * checks throw InvalidParameterException.
   */
  public static String resolvePreviewPath(BaseSkinData data)
  {
    String ret = null;
    if (data != null) {
      String path = data.getPath();
      if (path != null) {
        String dir = null;
        int type = data.getType();
        boolean isLayout = SkinTypes.isLayoutCategory(type);

        if (SkinTypes.isAssetArchive(type))
        {
          // Asset entries without the .it, .il or .is extension resolve directly as plain asset
          // paths. Entries with one of these extensions are searched through ASSETSZIP for a
          // preview file name.
          if ((!path.endsWith(".it")) && (!path.endsWith(".il")) && (!path.endsWith(".is")))
          {
            ret = ResourceSource.ASSETS.resolvePath(path);

            // The message is built only when debug logging is on, which avoids string work in
            // normal runs.
            if (DebugLog.isDebugLogging())
              DebugLog.debug(TAG, new StringBuilder().append("get bitmap from asset ini| bitmap = ").append(ret).toString());
          } else {
            if (TextUtils.isEmpty(dir)) {
              ret = ResourceSource.ASSETSZIP.findFile(path, dir, null, SkinResourcePaths.PREVIEW_FILE_NAMES);
            } else {
              ret = ResourceSource.ASSETSZIP.findFile(path, dir, isLayout ? "layout" : null, SkinResourcePaths.PREVIEW_FILE_NAMES);
            }

            if (DebugLog.isDebugLogging())
              DebugLog.debug(TAG, new StringBuilder().append("get bitmap from asset package| bitmap = ").append(ret).toString());
          }
        }
        else if (SkinTypes.isFileType(type)) {
          ret = ResourceSource.FILE.resolvePath(path);

          if (DebugLog.isDebugLogging())
            DebugLog.debug(TAG, new StringBuilder().append("get bitmap from files| bitmap = ").append(ret).toString());
        }
        else if (SkinTypes.isUserDefined(type)) {
          // User-defined skins are searched in their zip with no directory and no layout
          // subfolder.
          ret = ResourceSource.ZIP.findFile(path, null, null, SkinResourcePaths.PREVIEW_FILE_NAMES);

          if (DebugLog.isDebugLogging())
            DebugLog.debug(TAG, new StringBuilder().append("get bitmap from useDeifined| bitmap = ").append(ret).toString());
        }
        else if (SkinTypes.isSdcardPackage(type) || SkinTypes.isZipPackage(type))
        {
          if (TextUtils.isEmpty(dir)) {
            ret = ResourceSource.ZIP.findFile(path, dir, null, SkinResourcePaths.PREVIEW_FILE_NAMES);
          } else {
            ret = ResourceSource.ZIP.findFile(path, dir, isLayout ? "layout" : null, SkinResourcePaths.PREVIEW_FILE_NAMES);
          }

          if (DebugLog.isDebugLogging())
            DebugLog.debug(TAG, new StringBuilder().append("get bitmap from sdcard| bitmap = ").append(ret).toString());
        }
      }
    }
    return ret;
  }
}

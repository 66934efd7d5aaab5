/*
 * Static helpers for the plugin subsystem: they build the paths where plugin archives are
 * installed, enabled, kept on external storage or unpacked into app-private files, and they test
 * file names and installed state against those paths. copyPluginFiles moves an unpacked zip into
 * its destination. It copies top-level entries whole, but from directories whose names contain
 * "res" it copies only the files the plugin's resource description marks for saving, and it
 * deletes each source after copying it. resolvePluginPath replaces a "%p%" size placeholder and
 * checks the result against the plugin's archive. loadPluginInstance opens the plugin jar with a
 * DexClassLoader and creates the class named in its interface info, and launchPlugin starts an
 * installed package. The only shared state is pluginRootPath, which is fixed when the class loads.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.base.resource.ResourceSource;
import com.iflytek.common.lib.StorageDirs;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.plugin.entity.constants.PluginPaths;
import com.iflytek.inputmethod.plugin.entity.constants.PluginType;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 提供插件的相关操作。
 */
public final class PluginUtils {

    /**
     * Evaluated once, when the class loads, from the external storage directory. It ends with a
     * separator, so ids and file names are appended directly, as in getPluginFilePath and
     * getLocalZipPath.
     */
    private static final String pluginRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".SampleKeyboard" + File.separator + "plugin" + File.separator;

    /**
     * Reads plugin info from an installed package's APK file (applicationInfo.sourceDir) through
     * the given repository. It returns null if the package, its application info or the plugin
     * info is missing. On success the wrapper's plugin path is set to that APK path.
     */
    public static PluginWrapper parsePluginByPackage(Context context, String packageName, PluginRepository loader) {
    	PluginWrapper info = null;
    	
    	PackageInfo pkgInfo = AppUtils.getPackageInfo(packageName, context);
    	if (pkgInfo != null) {
    		ApplicationInfo appInfo = pkgInfo.applicationInfo;
    		if (appInfo != null) {
    			String sourcePath = appInfo.sourceDir;
    			// The APK path itself is handed to findPlugin, so an installed APK is read as a
    			// plugin archive.
    			PluginWrapper pInfo = loader.findPlugin(sourcePath);
    			if (pInfo != null) {
    				pInfo.setPluginPath(sourcePath);
    				info = pInfo;
    			}
    		}
    	}
    	
    	return info;
    }
    
    /**
     * 是否为插件压缩包。
     */
    public static boolean isPluginArchive(String pluginPath) {
        // Only the suffix is compared, case-sensitively: "a.APK" gives false, and a null path
        // throws NullPointerException.
        return pluginPath.endsWith(".apk") || pluginPath.endsWith(".zip");
    }

    public static String getPluginFileExtension(boolean isApk) {
        return isApk ? ".apk" : ".zip";
    }

    /**
     * 先重命名再删除路径
     */
    public static void deletePathQuietly(String path) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        // The current millisecond time is appended to the name, e.g. "/x/plugin" becomes
        // "/x/plugin12345". The rename takes the entry off its original name at once, so that name
        // is free before the recursive delete finishes.
        String tmp = file.getAbsolutePath() + System.currentTimeMillis();
        File tmpFile = new File(tmp);
        if (file.renameTo(tmpFile)) {
            FileHelper.deleteRecursively(tmpFile);
        } else {
            // If the rename fails, the original path is deleted in place.
            FileHelper.deleteRecursively(file);
        }
    }

    /**
     * Builds "<root>plugin/install/<fileName>" plus ".apk" or ".zip". The extension is chosen by
     * PluginType.isApkPlugin(type).
     */
    public static String getInstallPathByType(String fileName, int type) {
        return StorageDirs.getRootDir() + "plugin" + File.separator + "install" + File.separator + fileName
                + getFileExtensionByType(type);
    }

    /**
     * Creates the external plugin directory on every call, so the caller can write the returned
     * file at once. The extension follows the plugin type.
     */
    public static String getPluginFilePath(String pluginId, int type) {
        FileHelper.makeDirectory(pluginRootPath);
        return pluginRootPath + pluginId + getFileExtensionByType(type);
    }

    /**
     * The version is used as-is as the last path element, with no extension.
     */
    public static String getEnablePath(String version) {
        return StorageDirs.getRootDir() + "plugin" + File.separator + "enable" + File.separator + version;
    }

    public static String getInstallZipPath(String zipName) {
        return StorageDirs.getRootDir() + "plugin" + File.separator + "install" + File.separator + zipName + ".zip";
    }

    public static String getInstallApkPath(String apkName) {
        return StorageDirs.getRootDir() + "plugin" + File.separator + "install" + File.separator + apkName + ".apk";
    }

    /**
     * Gives the same string as getInstallApkPath or getInstallZipPath, depending on isApk.
     */
    public static String getInstallPathByFlag(String pluginId, boolean isApk) {
        StringBuilder sb = new StringBuilder();
        sb.append(StorageDirs.getRootDir());
        sb.append("plugin").append(File.separator);
        sb.append("install").append(File.separator);
        sb.append(pluginId);
        if (isApk) {
            sb.append(".apk");
        } else {
            sb.append(".zip");
        }
        return sb.toString();
    }

    /**
     * Same as getPluginFilePath, but the extension is always ".zip".
     */
    public static String getLocalZipPath(String fileName) {
        FileHelper.makeDirectory(pluginRootPath);
        return pluginRootPath + fileName + ".zip";
    }

    /**
     * The one mapping from plugin type to file extension used by the type-based path builders.
     */
    private static String getFileExtensionByType(int type) {
        return PluginType.isApkPlugin(type) ? ".apk" : ".zip";
    }

    /**
     * 拷贝Zip包解压后的插件文件，res目录下的资源按需拷贝；源文件拷贝后即删除
     * 
     * @param sourcePluginDir
     *          Zip解压路径
     * @param destPluginDir
     *          插件输出路径
     */
    public static boolean copyPluginFiles(PluginWrapper pluginInfo, String sourcePluginDir, String destPluginDir) {
        // Walks only the top level of sourcePluginDir. A missing or empty directory (listFiles
        // returns null or nothing) returns true without copying anything.
        File sourceAllFiles[] = new File(sourcePluginDir).listFiles();
        if (sourceAllFiles != null && sourceAllFiles.length > 0) {
            for (File sourceFile : sourceAllFiles) {
                String sourceFilePath = sourceFile.getPath(); // 解压路径
                // The relative part is cut at the length of sourcePluginDir. With source "/tmp/u",
                // the child "/tmp/u/src" gives "/src", which is then appended to destPluginDir
                // as-is.
                String filePath = sourceFilePath.substring(sourcePluginDir.length()); // 相对路径
                // Any directory whose name contains "res" anywhere (e.g. "res" or "resource") gets
                // a selective copy. All other files and directories are copied whole.
                if (!(sourceFile.isDirectory() && sourceFile.getName().contains("res"))) { // 非插件资源拷贝
                    boolean copied = FileHelper.copyPath(sourceFilePath, destPluginDir + filePath, true);
                    // The source is deleted whether or not the copy succeeded. After the first
                    // failure the rest of the entries are left in place and false is returned.
                    FileHelper.deletePath(sourceFilePath);
                    if (!copied) {
                        return false;
                    }
                } else {
                    // The children are passed on with the zip root unchanged, so their relative
                    // paths keep the "res" segment.
                    if (!copyResourceFiles(pluginInfo, destPluginDir, sourcePluginDir, new File(sourceFilePath).listFiles())) { // 插件资源拷贝
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 拷贝zip包里需要保存的资源文件
     * 
     * @param pluginInfo
     *          插件描述信息
     * @param destPluginDir
     *          目的路径
     * @param sourcePluginDir
     *          zip解压路径
     */
    private static boolean copyResourceFiles(PluginWrapper pluginInfo, String destPluginDir, String sourcePluginDir,
            File[] resourceFiles) {
        // Walks the tree recursively. A file is copied and then deleted only when isFilesSave
        // accepts its bare file name, so a name matches at any depth. Files that are not selected
        // are neither copied nor removed.
        if (resourceFiles != null && resourceFiles.length > 0) {
            for (File resourceFile : resourceFiles) {
                String fileName = resourceFile.getName();
                String sourceFilePath = resourceFile.getPath(); // 解压路径
                if (resourceFile.isDirectory()) {
                    copyResourceFiles(pluginInfo, destPluginDir, sourcePluginDir, resourceFile.listFiles());
                } else {
                    // Measured from the zip root, not from the res directory, so the destination
                    // mirrors the full layout, e.g. "/res/img/a.png".
                    String filePath = sourceFilePath.substring(sourcePluginDir.length()); // 相对路径
                    // getResource() must not be null. Wrappers built by
                    // PluginInfoParser.parsePluginInfo always carry one.
                    boolean isSave = pluginInfo.getResource().isFilesSave(fileName);
                    if (isSave) {
                        if (resourceFile.isFile()) {
                            if (isSave) {
                                boolean copied = FileHelper.copyPath(sourceFilePath, destPluginDir + filePath, true);
                                FileHelper.deletePath(sourceFilePath);
                                if (!copied) {
                                    return false;
                                }
                            }
                        } else {
                            copyResourceFiles(pluginInfo, destPluginDir, sourcePluginDir, resourceFile.listFiles());
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The app-private files directory plus "plugin", ending with a separator.
     */
    public static String getPluginRootDir(Context context) {
        return FileHelper.getFilesDirectory(context).getAbsolutePath() + File.separator + "plugin" + File.separator;
    }

    /**
     * 获得插件存放路径，路径以分隔符结束。
     */
    public static String getPluginDirOf(Context context, String pluginId) {
        // E.g. "<files>/plugin/<pluginId>/".
        return getPluginRootDir(context) + pluginId + File.separator;
    }

    /**
     * Same base as the install file paths above, ending with a separator.
     */
    public static String getInstallDir() {
        return StorageDirs.getRootDir() + "plugin" + File.separator + "install" + File.separator;
    }

    /**
     * Same base as getEnablePath, ending with a separator.
     */
    public static String getEnableDir() {
        return StorageDirs.getRootDir() + "plugin" + File.separator + "enable" + File.separator;
    }

    /**
     * 格式化资源路径，"%p%"标志会被屏幕分辨率代替；
     * 如果插件包中不存在对应文件，则改用最小分辨率
     */
    public static String resolvePluginPath(Context context, PluginSummary pInfo, String src, boolean checkResolution) {
        // Only a non-empty source that contains "%p%" is changed. Null, empty and other sources
        // are returned unchanged.
        String ret = src;
        if (ret != null && ret.length() != 0 && ret.contains("%p%")) {
            // 用合适的分辨率替换%p%
            ret = ret.replace("%p%", pInfo.getSelectedSize(context));
            // A leading separator is dropped so the name can match zip entry names. With selected
            // size "L", "/img/%p%/a.png" becomes "img/L/a.png".
            if (ret.substring(0, 1).equals(File.separator)) {
                ret = ret.substring(1);
            }
            // The entry is looked up in the archive at getBackupUrl. If it is not found, or the
            // archive can't be read, the minimum size is applied to the original src. The fallback
            // keeps the leading separator, e.g. "/img/M/a.png".
            if (!zipContainsEntry(pInfo.getBackupUrl(), ret)) {
                ret = src.replace("%p%", pInfo.getMinSize(context));
                // applyScreenSizes runs only in this fallback case, and only when checkResolution
                // is set.
                if (checkResolution) {
                    pInfo.applyScreenSizes();
                }
            }
        }
        return ret;
    }

    /**
     * Scans the archive's file entries for a name ending with entryName, so "img/L/a.png" also
     * matches "assets/img/L/a.png". A null zip path, a null entry name or any read failure gives
     * false. The zip is closed in finally on every path.
     */
    private static boolean zipContainsEntry(String zipPath, String entryName) {
        if (zipPath == null) {
            return false;
        }

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(zipPath));
            for (Enumeration oEnum = zipFile.entries(); oEnum.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) oEnum.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                if (entryName != null && name.endsWith(entryName)) {
                    return true;
                }
            }
        } catch (ZipException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                    zipFile = null;
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * 加载插件的jar并创建插件实例。
     */
    public static IPlugin loadPluginInstance(Context context, PluginWrapper pInfo, String pluginRootPath) {
        // Looks in "<pluginRootPath>/src" for a file named exactly "<pluginId>.jar". The parameter
        // hides the static field of the same name. The method returns null if pInfo is null, the
        // directory can't be listed or the jar is absent.
        if (pInfo == null) {
            return null;
        }

        String srcPath = pluginRootPath + File.separator + "src";
        File file = new File(srcPath);
        String relaPluginPath = null;
        String[] relaFilePaths = file.list();
        if (relaFilePaths != null) {
            for (String path : relaFilePaths) {
                if (path.endsWith(".jar") && TextUtils.equals(path, pInfo.getPluginId() + ".jar")) {
                    relaPluginPath = srcPath + File.separator + path;
                    break;
                }
            }
        } else {
            return null;
        }

        if (relaPluginPath == null) {
            return null;
        }

        // Dex output goes to the app's private "dex" directory, which getDir creates if it is
        // missing.
        File dexDir = context.getDir("dex", Context.MODE_PRIVATE);
        String pluginName = pInfo.getPluginId();
        String dexPath = dexDir.getAbsolutePath();
        // Any "<pluginId>.dex" left in that directory is deleted before the jar is opened again.
        FileHelper.deletePath(dexPath + File.separator + pluginName + ".dex");
        // For this one plugin id, a second dex file is also removed.
        if (pluginName.equals("e381d800-00cd-11e3-b778-0800200c9a66")) {
            FileHelper.deletePath(dexPath + File.separator + "obs_plugin_dex.dex");
        }
        IPlugin plugin = null;
        try {
            // The app's class loader is the parent, so plugin classes resolve IPlugin and the
            // other host classes through it. No native library path is given.
            DexClassLoader cl = new DexClassLoader(relaPluginPath, dexPath, null, context.getClassLoader());
            // The class name comes from the interface info's name, which InterfaceInfoParser fills
            // from the CLASSPATH key.
            Class<?> pluginClass = cl.loadClass(pInfo.getExtra().getName());
            // Needs an accessible no-arg constructor. The cast to IPlugin throws
            // ClassCastException, which is not among the caught types.
            plugin = (IPlugin) pluginClass.newInstance();
        } catch (ClassNotFoundException e) {
            if (DebugLog.isDebug()) {
                DebugLog.error("PluginUtils", "loadPlugin loadPlugin", e);
            }
        } catch (InstantiationException e) {
            if (DebugLog.isDebug()) {
                DebugLog.error("PluginUtils", "loadPlugin InstantiationException", e);
            }
        } catch (IllegalAccessException e) {
            if (DebugLog.isDebug()) {
                DebugLog.error("PluginUtils", "loadPlugin IllegalAccessException", e);
            }
        } catch (IllegalArgumentException e) {
            if (DebugLog.isDebug()) {
                DebugLog.error("PluginUtils", "loadPlugin IllegalArgumentException", e);
            }
        } catch (IllegalAccessError e) {
            if (DebugLog.isDebug()) {
                DebugLog.error("PluginUtils", "loadPlugin IllegalAccessError", e);
            }
        } catch (VerifyError e) {
            if (DebugLog.isDebug()) {
                DebugLog.error("PluginUtils", "loadPlugin VerifyError", e);
            }
        }
        return plugin;
    }

    /**
     * 判断是否为插件文件名
     */
    public static boolean isPluginFileName(String pluginName) {
        // Unlike isPluginArchive, the suffix is checked without the dot, so "myzip" is also
        // accepted. A null or empty name gives false.
        if (TextUtils.isEmpty(pluginName)) {
            return false;
        }
        return pluginName.endsWith("apk") || pluginName.endsWith("zip");
    }

    /**
     * 检查插件目录是否完整
     */
    public static boolean isPluginDirReady() {
        // True exactly when the single file at the path from PluginPaths exists.
        boolean retValue = true;
        if (!FileHelper.fileExists(PluginPaths.getSogouSgaPath())) {
            retValue = false;
        }
        return retValue;
    }

    /**
     * zip路径获取
     * 
     * @param zipPath
     * @param desFile
     */
    public static String getZipResourcePath(String zipPath, String desFile) {
        String filePath = null;
        // Only the file-name part of desFile is passed to extraction. An empty or null desFile
        // returns null.
        if (!TextUtils.isEmpty(desFile)) {
            filePath = ResourceSource.ZIP.extract(zipPath, null, null, new String[] { FileHelper.getFileName(desFile) });
        }
        return filePath;
    }

    /**
     * zip路径获取
     * 
     * @param zipPath
     * @param dstDir
     */
    public static String getResourcePath(String zipPath, String dstDir, String desFile, boolean isZipInApk) {
        String filePath = null;
        if (!TextUtils.isEmpty(desFile)) {
            // From inside an APK, desFile is resolved as an assets path and zipPath and dstDir are
            // ignored. Otherwise the file is extracted by name into dstDir.
            if (isZipInApk) {
                filePath = ResourceSource.ASSETS.getPath(desFile);
            } else {
                filePath = ResourceSource.ZIP.extract(zipPath, dstDir, null, new String[] { FileHelper.getFileName(desFile) });
            }
        }
        return filePath;
    }

    /**
     * 取得安装路径
     */
    private static String getInstallFullPath(String pluginId, String extension) {
        // The extension must include its dot, as in ".zip".
        return getInstallDir() + pluginId + extension;
    }

    /**
     * 判断插件是否安装
     */
    public static boolean isPluginInstalled(PluginSummary info) {
        // Only the extension of the plugin path decides which installed file is checked, compared
        // case-insensitively. Any other extension returns true with no file check. For path
        // "a/b.ZIP" and id "p1", the result is true only if "<install dir>p1.zip" exists.
        if (info == null || info.getPluginPath() == null) {
            return false;
        }
        // 路径为zip结尾，但该zip没有安装则为false
        if (FileHelper.getExtension(info.getPluginPath()).equalsIgnoreCase("zip")
                && !FileHelper.fileExists(getInstallFullPath(info.getPluginId(), ".zip"))) {
            return false;
        }

        // 路径为apk结尾，但该apk没有安装则为false
        if (FileHelper.getExtension(info.getPluginPath()).equalsIgnoreCase("apk")
                && !FileHelper.fileExists(getInstallFullPath(info.getPluginId(), ".apk"))) {
            return false;
        }
        return true;
    }
    
    /**
     * 启动一个插件程序。
     */
    public static boolean launchPlugin(Context context, String launchPath, String className, Bundle bundle) {
    	// launchPath is used as a package name. With a class name, an explicit component intent
    	// carries the bundle's extras. Without one, the package's launch intent is used, and that
    	// can be null.
    	boolean result = false;
    	try {
    		if (AppUtils.isPackageInstalled(context, launchPath)) {
    			Intent intent = null;
    			if (className != null) {
    				intent = new Intent();
    				intent.setComponent(new ComponentName(launchPath, className));
    				intent.putExtras(bundle);
    			} else {
    				intent = context.getPackageManager().getLaunchIntentForPackage(launchPath);
    			}
    			// The activity is started only if IntentLauncher.canResolveIntent accepts the
    			// intent. Any exception during lookup or start is swallowed and gives false.
    			if (IntentLauncher.canResolveIntent(context, intent)) {
    				if (intent != null && IntentLauncher.canResolveIntent(context, intent)) {
                        {
                            context.startActivity(intent);
                        }
    					result = true;
    				}
    			}
    		}
    	} catch (Exception e) {
    	}
    	return result;
    }
}

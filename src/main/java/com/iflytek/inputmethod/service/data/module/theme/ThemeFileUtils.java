package com.iflytek.inputmethod.service.data.module.theme;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.basic.ByteCodec;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinPathHelper;

import java.io.File;
import java.util.Locale;

/**
 * Theme file utils, responsible for theme's unzip and theme info parsing
 */
public final class ThemeFileUtils {
    /**
     * Extracts a theme into {@code parent} and moves the extracted directory to "theme".
     * @param source theme package source
     * @param parent install directory
     * @param target extraction argument
     * @param keepFile layout to move from the theme's layout directory, or {@code null}
     * @return return {@code true} for succeed
     */
    public static boolean installThemeDir(String source, String parent, String target, String keepFile) {
        // The install directory is wiped before extraction, so the previous theme is gone even
        // when this fails, and it is wiped again on failure. The kept layout is moved from
        // theme/layout/keepFile to parent/layout. That move does not affect the return value.
        String themePath = parent + File.separator + "theme";
        FileHelper.deletePath(parent);
        boolean result = false;

        // A null name means nothing usable was extracted, and the method returns false.
        String themeName = ByteCodec.findThemeFile(source, parent, target);
        if (themeName != null) {
            String srcPath = parent + File.separator + themeName;
            File srcFile = new File(srcPath);
            if (srcFile.exists()) {
                File destFile = new File(themePath);
                result = srcFile.renameTo(destFile);
                if (result) {
                    // Move the requested layout to the install directory's layout path.
                    if (keepFile != null) {
                        String layoutPath = themePath + File.separator + "layout" + File.separator + keepFile;
                        String keyBoardPath = parent + File.separator + "layout";

                        File layoutFile = new File(layoutPath);
                        if (layoutFile.exists()) {
                            destFile = new File(keyBoardPath);
                            layoutFile.renameTo(destFile);
                        }
                    }
                }
            }
        }

        if (!result) {
            FileHelper.deletePath(parent);
        }
        return result;
    }

    /**
     * Function to verify a theme package and install it into {@code destination}.
     * @param parentPath path passed on to the listener
     * @param sourcePath the path of the theme package
     * @param destination directory the theme package is installed into
     * @param listener listener object to response
     * @return result code and the package's theme info
     */
    public static Pair<Integer, ThemeInfo> parseThemeFile(String parentPath, String sourcePath,
            String destination, SyncListener listener) {
        String installedPath = null;
        // Result codes: 0 installed, 1 unreadable package or bad description, 2 null or dotless
        // path, 3 not Android, 4 and 5 version status 1 and -1, 6 copy failed, 7 installed copy
        // needs a higher app version, 255 rename failed twice.
        int result = 0;
        Pair<Integer, ThemeInfo> pair;
        if (sourcePath == null) {
            if (listener != null) {
                listener.onFileEvent(7, parentPath, sourcePath, 2);
            }
            pair = new Pair<Integer, ThemeInfo>(2, null);
        } else {
            // The extension test ignores case. Otherwise everything from the first dot in the file
            // name is replaced by ".it". A name with no dot, or a path starting with one, gets code 2.
            String themeName = sourcePath.toLowerCase(Locale.getDefault());
            if (!themeName.endsWith(".it")) {
                // Give the package the ".it" extension before reading it.
                int offset = sourcePath.indexOf(".", sourcePath.lastIndexOf(File.separatorChar) + 1);
                if (offset <= 0) {
                    if (listener != null) {
                        listener.onFileEvent(7, parentPath, sourcePath, 2);
                    }
                    return new Pair<Integer, ThemeInfo>(2, null);
                }
                File sourceFile = new File(sourcePath);
                sourcePath = sourcePath.substring(0, offset) + ".it";
                File targetFile = new File(sourcePath);
                sourceFile.renameTo(targetFile);
            }
            // Load theme information, also supports external theme.
            ThemeInfo info = ThemeInfo.loadFromZip(sourcePath);
            if (info != null) {
                if (!info.isPlatformAndroid()) {
                    result = 3;
                } else {
                    int status = info.getVersionStatus();
                    if (status == 1) {
                        result = 4;
                    } else if (status == -1) {
                        result = 5;
                    } else if (!isPlainFileName(info.getDescription() + ".it")) {
                        result = 1;
                    } else {
                        // Get current theme's version code and compare to the original one.
                        ThemeInfo oldTheme = ThemeInfo.loadFromZip(destination + File.separator + info
                                .getDescription() + ".it");
                        // Keeps an installed package whose minimum app version is higher than the
                        // new one's.
                        if (oldTheme != null && oldTheme.getMinAppVersion() > info.getMinAppVersion()) {
                            result = 7;
                        } else {
                            themeName = info.getDescription();
                            String fileName = themeName + ".it";
                            // A file already named for this id is first deleted if it is
                            // unreadable, or renamed to the id it holds.
                            ThemeFileUtils.renameByThemeName(destination, themeName, ".it");
                            
                            installedPath = destination + File.separator + fileName;
                            File srcFile = new File(sourcePath);
                            // Inside the theme directory the package is moved in place, retrying
                            // once after deleting the target. Elsewhere it is copied.
                            if (srcFile.getParent().equalsIgnoreCase(SkinPathHelper.getThemeDir())) {
                                if (!srcFile.renameTo(new File(installedPath))) {
                                    // delete by name then rename file.
                                    new File(installedPath).delete();
                                    if (!srcFile.renameTo(new File(installedPath))) {
                                        result = 255;
                                    }
                                }
                            } else {
                                // Otherwise, copy it to destination.
                                if (!FileHelper.copyPath(sourcePath, installedPath, true)) {
                                    result = 6;
                                }
                            }
                        }
                    }
                }
            } else {
                result = 1;
            }

            // Delete temp theme package
            FileHelper.deleteRecursively(new File(sourcePath));

            // Notify Outer Listener.
            if (listener != null) {
                listener.onFileEvent(7, parentPath, installedPath, result);
            }
            pair = new Pair<Integer, ThemeInfo>(result, info);
        }
        return pair;
    }

    /**
     * Function to rename an installed theme package after the theme id it contains.
     * @param parent root file path
     * @param descr current theme description
     * @param extension target extension name
     */
    private static void renameByThemeName(String parent, String descr, String extension) {
        // A file whose name and content ids differ first has its own target name cleared by
        // recursion, then takes that name. Recursion stops at a missing file, a deleted file, or a
        // name that matches its content.
        if (!TextUtils.isEmpty(descr)) {
            String currentThemePath = parent + File.separator + descr + extension;
            File currentFile = new File(currentThemePath);
            if (currentFile.exists()) {
                ThemeInfo currentTheme = ThemeInfo.loadFromZip(currentThemePath);
                if (currentTheme == null || currentTheme.isIncomplete()
                        || !isPlainFileName(currentTheme.getDescription() + extension)) {
                    // Delete it if it has an incorrect format.
                    currentFile.delete();
                } else if (!descr.equalsIgnoreCase(currentTheme.getDescription())) {
                    // Move it aside first, so a cycle of names ends at a missing file.
                    File tempFile = new File(currentThemePath + ".tmp");
                    if (currentFile.renameTo(tempFile)) {
                        renameByThemeName(parent, currentTheme.getDescription(), extension);
                        // rename current theme package.
                        String dstPath = parent + File.separator + currentTheme.getDescription() + extension;
                        File dstFile = new File(dstPath);
                        tempFile.renameTo(dstFile);
                    }
                }
            }
        }
    }

    /**
     * Returns whether {@code fileName} names a single file with no directory part.
     * @param fileName file name to check
     * @return {@code true} if the name has no directory part
     */
    private static boolean isPlainFileName(String fileName) {
        // "a.it" gives true; "x/a.it" gives false.
        return fileName.equals(new File(fileName).getName());
    }
}

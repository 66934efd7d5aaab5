/*
 * Holds a plugin's resource path maps and directories, and rewrites the paths of a PluginWrapper
 * in two stages. parserPluginResInstall resolves the summary's menu icon, resource and backup
 * paths through PluginUtils.resolvePluginPath. parserPluginResEnable runs at most once per
 * instance because of the resourcesParsed flag. It prefixes every value in the wrapper's lib, res
 * and sd-card maps. It then looks up the file names of the summary's icon, resource and backup
 * paths in those maps, sd-card map first, and writes any hit back to the summary. The maps it
 * edits come from plginWrapper.getResource(), while the once-only flag belongs to this instance.
 */
package com.iflytek.inputmethod.plugin.entity.data;

import android.content.Context;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 缓存插件资源抽象<br/>
 *
 */
public class PluginResource {

    /**
     * 资源文件压缩包里面的库文件目录
     */
    private HashMap<String, String> filesLibPath;

    /**
     * 资源文件压缩包里面的资源目录
     */
    private HashMap<String, String> filesResPath;

    /**
     * 所有需要copy到sd卡的资源路径
     */
    private HashMap<String, String> sdCardResPath;

    /**
     * 输入法用户数据保存的上一级目录
     */
    private String imeFilesPath;

    /**
     * 插件安装目录
     */
    private String pluginInstallPath;

    /**
     * 插件在启用时的使用目录
     */
    private String pluginEnablePath;

    /**
     * 是否解析过文件
     */
    private boolean resourcesParsed;

    /**
     * set the imeFilesPath
     *
     * @param imeFilesPath imeFilesPath
     */
    public void setImeFilesPath(String imeFilesPath) {
        this.imeFilesPath = imeFilesPath;
    }

    /**
     * get the imeFilesPath
     *
     * @return String
     */
    public String getImeFilesPath() {
        return imeFilesPath;
    }

    /**
     * set the pluginInstallPath
     *
     * @param pluginInstallPath pluginInstallPath
     */
    public void setPluginInstallPath(String pluginInstallPath) {
        this.pluginInstallPath = pluginInstallPath;
    }

    /**
     * get the pluginInstallPath
     *
     * @return String
     */
    public String getPluginInstallPath() {
        return pluginInstallPath;
    }

    /**
     * 设置启用目录
     *
     * @param pluginEnablePath pluginEnablePath
     */
    public void setPluginEnablePath(String pluginEnablePath) {
        this.pluginEnablePath = pluginEnablePath;
    }

    /**
     * get the pluginEnablePath
     *
     * @return String
     */
    public String getPluginEnablePath() {
        return pluginEnablePath;
    }

    /**
     * set the filesLibPath
     *
     * @param filesLib filesLib
     */
    public void setFilesLibPath(HashMap<String, String> filesLib) {
        // The map is kept by reference rather than copied, so rewrites of the map returned by the
        // getter change the caller's map in place.
        this.filesLibPath = filesLib;
    }

    /**
     * get the filesLibPath
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getFilesLibPath() {
        return filesLibPath;
    }

    /**
     * set the sdCardResPath
     *
     * @param sdCardResPath sdCardRes
     */
    public void setSdCardResPath(HashMap<String, String> sdCardResPath) {
        this.sdCardResPath = sdCardResPath;
    }

    /**
     * get the sdCardResPath
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getSdCardResPath() {
        return sdCardResPath;
    }

    /**
     * set the filesResPath
     *
     * @param filesRes filesRes
     */
    public void setFilesResPath(HashMap<String, String> filesRes) {
        this.filesResPath = filesRes;
    }

    /**
     * get the filesResPath
     *
     * @return HashMap<String, String>
     */
    public HashMap<String, String> getFilesResPath() {
        return filesResPath;
    }

    /**
     * 判断资源文件是否存在
     *
     * @param fileName 存放或者解压的文件名称
     */
    public boolean isFilesSave(String fileName) {
        // Returns true only when the res map holds a non-null value for fileName; a null map, an
        // empty map, a missing key or a key mapped to null all give false.
        if (filesResPath != null && !filesResPath.isEmpty() && filesResPath.get(fileName) != null) {
            return true;
        }
        return false;
    }

    /**
     * 本地安装插件解析相关资源目录
     */
    public void parserPluginResInstall(Context context, PluginWrapper plginWrapper) {

        PluginSummary pluginSummary = plginWrapper.getSummary();
        // 重新解析图标目录
        String iconPath = pluginSummary.getMenuIconPath();
        // The icon path is resolved with the last argument false; unlike the resource path below,
        // it is passed on even when null.
        iconPath = PluginUtils.resolvePluginPath(context, pluginSummary, iconPath, false);
        pluginSummary.setMenuIconPath(iconPath);

        // 重新解析插件需要加载的资源目录
        String resPath = pluginSummary.getResourcePath();
        // The resource path is resolved only when present, and with the last argument true, so a
        // summary without one keeps its null.
        if (resPath != null) {
            resPath = PluginUtils.resolvePluginPath(context, pluginSummary, resPath, true);
            pluginSummary.setResourcePath(resPath);
        }

        // 重新回退地址
        String backupUrl = pluginSummary.getBackupUrl();
        // The backup URL is resolved the same way as the icon path, with the last argument false.
        backupUrl = PluginUtils.resolvePluginPath(context, pluginSummary, backupUrl, false);
        pluginSummary.setBackupUrl(backupUrl);
    }

    /**
     * 插件启用后，修改一些资源文件，只执行一次
     *
     * @param plginWrapper
     */
    public void parserPluginResEnable(Context mContext, String pluginName,
            PluginWrapper plginWrapper) {

        // Later calls return at once, even when given a different pluginName or wrapper.
        if (resourcesParsed) {
            return;
        }

        // The flag is set before any rewriting, so if a later step throws, subsequent calls still
        // skip the whole rewrite.
        resourcesParsed = true;

        // 统一修改filesLibPath
        HashMap<String, String> libPath = plginWrapper.getResource().getFilesLibPath();
        PluginSummary pluginSummary = plginWrapper.getSummary();
        if (libPath != null && !libPath.isEmpty()) {
            // Putting a new value for an existing key while iterating entrySet leaves the
            // HashMap's structure unchanged, so no ConcurrentModificationException is thrown. Each
            // value becomes pluginName plus the resolved path, with no separator added: pluginName
            // X and resolved path lib/a.so give Xlib/a.so.
            for (Map.Entry<String, String> entry : libPath.entrySet()) {
                String value = PluginUtils.resolvePluginPath(mContext, pluginSummary,
                        entry.getValue(), false);
                libPath.put(entry.getKey(), pluginName + value);
            }
        }

        // 统一修改filesResPath
        HashMap<String, String> resPath = plginWrapper.getResource().getFilesResPath();
        // Res map values get the same pluginName prefix as the lib map values.
        if (resPath != null && !resPath.isEmpty()) {
            for (Map.Entry<String, String> entry : resPath.entrySet()) {
                String value = PluginUtils.resolvePluginPath(mContext, pluginSummary,
                        entry.getValue(), false);
                resPath.put(entry.getKey(), pluginName + value);
            }
        }

        // 修改需要插件中外部存储的资源的路径
        String encryptedPlugin = PluginUtils.getEnableDir() + pluginSummary.getPluginId()
                + File.separator;
        // Sd-card values are prefixed instead with the enable directory, the plugin id and a
        // separator, built just above.
        HashMap<String, String> sdPath = plginWrapper.getResource().getSdCardResPath();
        if (sdPath != null && !sdPath.isEmpty()) {
            for (Map.Entry<String, String> entry : sdPath.entrySet()) {
                String value = PluginUtils.resolvePluginPath(mContext, pluginSummary,
                        entry.getValue(), false);
                sdPath.put(entry.getKey(), encryptedPlugin + value);
            }
        }

        // 反向更新图标地址
        String iconName = FileHelper.getFileName(pluginSummary.getMenuIconPath());
        // The icon's file name is the lookup key, tried in the sd-card map first and then in the
        // res map, so an sd-card entry wins when both hold the name. Any value found is the
        // already-prefixed path from the rewrite above.
        String iconPath = null;
        if (plginWrapper.getResource().getSdCardResPath() != null) {
            iconPath = plginWrapper.getResource().getSdCardResPath().get(iconName);
        }
        if (iconPath == null) {
            if (plginWrapper.getResource().getFilesResPath() != null) {
                iconPath = plginWrapper.getResource().getFilesResPath().get(iconName);
            }
        }

        // With no hit in either map, the summary keeps its icon path from the install step.
        if (iconPath != null) {
            pluginSummary.setMenuIconPath(iconPath);
        }

        // 反向更新所需数据地址
        String pluginResName = FileHelper.getFileName(pluginSummary.getResourcePath());
        // The resource path goes through the same sd-card-then-res lookup by file name; without a
        // hit it is left as it was.
        String pluginSdPath = null;
        if (plginWrapper.getResource().getSdCardResPath() != null)
            pluginSdPath = plginWrapper.getResource().getSdCardResPath().get(pluginResName);
        if (pluginSdPath == null) {
            if (plginWrapper.getResource().getFilesResPath() != null)
                pluginSdPath = plginWrapper.getResource().getFilesResPath().get(pluginResName);
        }
        if (pluginSdPath != null) {
            pluginSummary.setResourcePath(pluginSdPath);
        }
        // 反向更新回退地址
        String backupUrl = pluginSummary.getBackupUrl();
        // The backup URL uses the same lookup by its file name and keeps its old value when
        // neither map holds that name.
        String backupUrlName = FileHelper.getFileName(backupUrl);
        String filePath = null;
        if (plginWrapper.getResource().getSdCardResPath() != null)
            filePath = plginWrapper.getResource().getSdCardResPath().get(backupUrlName);
        if (filePath == null) {
            if (plginWrapper.getResource().getFilesResPath() != null) {
                filePath = plginWrapper.getResource().getFilesResPath().get(backupUrlName);
            }
        }
        if (filePath != null) {
            pluginSummary.setBackupUrl(filePath);
        }

    }

}

/*
 * Holds one plugin's stored and displayed details as a database entity that can also travel in a
 * Parcel. Six setters (type, minimum app version, id, name, version and display type) also copy
 * their value into the PluginInitParams kept in pluginInfo. The Parcel constructor rebuilds that
 * object from the same six fields, so the copy stays in step as long as those setters are used.
 * The size getters fill minSize and selectedSize lazily from the device screen, the raw screen
 * size and the candidate list, falling back to "480". writeToParcel and the Parcel constructor
 * must keep one shared field order.
 */
package com.iflytek.inputmethod.service.data.module.plugin;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;
import com.iflytek.inputmethod.plugin.interfaces.PluginInitParams;

/**
 * 拥有详细插件信息的Entity。
 */
@DbTable(name = "plugin_table")
public class PluginSummary extends BaseEntity implements Parcelable
{
    private boolean selected;

    /** 键盘图标 */
    private String menuIconPath;

    /** 键盘名称 */
    private String description;

    private boolean hidden;

    private String resourcePath;

    /** APK名称 */
    private String apkName;

    /**
     * Candidate sizes, each two numbers joined by 'x'; computeScreenSizes reads them in either
     * order and picks the one nearest the screen.
     */
    private String[] screenSizes;

    /**
     * Split on 'x'; its smaller number becomes minSize, and applyScreenSizes copies the string
     * unchanged into selectedResolution.
     */
    private String rawScreenSize;

    /** 最小尺寸 */
    private String minSize;

    /** 已选尺寸 */
    private String selectedSize;

    /**
     * computeScreenSizes writes the larger number first, e.g. "2560x1440", while applyScreenSizes
     * copies rawScreenSize as it stands.
     */
    private String selectedResolution;

    private String extraInfo;

    @DbField(name = "plugin_min_app")
    private int minAppVersion;

    private String iconUrl;

    private String backupUrl;

    @DbField(name = "plugin_id")
    private String pluginId;

    private String pluginName;

    @DbField(name = "plugin_version")
    private int pluginVersion;

    private int fileSize;

    @DbField(name = "plugin_path")
    private String pluginPath;

    private boolean locked;

    private boolean available;

    /**
     * 0 by default; isSpecialEnabled singles out 2, and other values are only stored and passed
     * on.
     */
    @DbField(name = "plugin_enable")
    private int enableState;

    /** 标记键盘是否第一次出现 */
    @DbField(name = "first_enable2")
    private int firstEnable;

    /**
     * -1 until set; setPluginType copies it into pluginInfo's protocol, while the Zero and One
     * shortcuts change only this field.
     */
    @DbField(name = "plugin_type")
    private int pluginType;

    private String fileDir;

    private String extraConfig;

    private String extraData;

    /**
     * Not parcelled, so an unparcelled copy reads 0, the same value that resetTimestamp stores.
     */
    private long timestamp;

    private int displayType;

    /**
     * Derived copy of six fields used for plugin initialisation; getPluginInfo hands out this same
     * instance, so changes made through it do not flow back into the fields.
     */
    private PluginInitParams pluginInfo;

    /**
     * Android looks up this static field to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PluginSummary> CREATOR = new PluginSummaryCreator();

    /**
     * pluginInfo starts as a fresh PluginInitParams and does not receive the default pluginType or
     * displayType, because only the setters copy values into it.
     */
    public PluginSummary()
    {
        available = true;
        firstEnable = -1;
        pluginType = -1;
        displayType = 1;
        enableState = 0;
        pluginInfo = new PluginInitParams();
    }

    /**
     * True only in the middle state 0: false for a never-advanced instance (-1) and after a second
     * advance (1).
     */
    public final boolean isFirstEnable()
    {
        return firstEnable == 0;
    }

    /**
     * Moves -1 to 0 and 0 to 1; any other value, including 1, stays put. For example, a new
     * instance advanced once makes isFirstEnable true, and a second advance makes it false for
     * good.
     */
    public final void advanceFirstEnable()
    {
        if (firstEnable == -1)
        {
            firstEnable = 0;
        }
        else if (firstEnable == 0)
        {
            firstEnable = 1;
        }
    }

    public final void resetTimestamp()
    {
        timestamp = 0L;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final void setPluginType(int pluginType)
    {
        this.pluginType = pluginType;
        pluginInfo.setProtocol(pluginType);
    }

    /**
     * Unlike setPluginType, this leaves pluginInfo's protocol unchanged; the same holds for
     * setPluginTypeOne.
     */
    public final void setPluginTypeZero()
    {
        pluginType = 0;
    }

    public final void setPluginTypeOne()
    {
        pluginType = 1;
    }

    public final int getPluginType()
    {
        return pluginType;
    }

    public final boolean isPluginTypeZero()
    {
        return pluginType == 0;
    }

    public final void setFileDir(String fileDir)
    {
        this.fileDir = fileDir;
    }

    public final String getFileDir()
    {
        return fileDir;
    }

    /**
     * The plugin's share text: the field that MusicKeyboardShareCallBack hands on as key_share_text.
     */
    public final String getShareContent()
    {
        return fileDir;
    }

    /** 设置额外配置信息。*/
    public final void setExtraConfig(String extraConfig)
    {
        this.extraConfig = extraConfig;
    }

    public final String getExtraConfig()
    {
        return extraConfig;
    }

    public final void setExtraData(String extraData)
    {
        this.extraData = extraData;
    }

    public final String getExtraData()
    {
        return extraData;
    }

    public final void setPluginPath(String pluginPath)
    {
        this.pluginPath = pluginPath;
    }

    public final String getPluginPath()
    {
        return pluginPath;
    }

    public final void setEnableState(int enableState)
    {
        this.enableState = enableState;
    }

    public final int getEnableState()
    {
        return enableState;
    }

    /** 特殊的启用。*/
    public final boolean isSpecialEnabled()
    {
        // Only the value 2 counts; the default 0 and the value 1 do not.
        return enableState == 2;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /** 获取对应的键盘图标的本地路径 */
    public final String getMenuIconPath()
    {
        return menuIconPath;
    }

    public final void setMenuIconPath(String menuIconPath)
    {
        this.menuIconPath = menuIconPath;
    }

    /** 获取键盘描述 */
    public final String getDescription()
    {
        return description;
    }

    public final void setDescription(String description)
    {
        this.description = description;
    }

    public final void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public final String getResourcePath()
    {
        return resourcePath;
    }

    public final void setResourcePath(String resourcePath)
    {
        this.resourcePath = resourcePath;
    }

    public final void setScreenSizes(String[] screenSizes)
    {
        this.screenSizes = screenSizes;
    }

    public final void setRawScreenSize(String rawScreenSize)
    {
        this.rawScreenSize = rawScreenSize;
    }

    public final void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    public final int getMinAppVersion()
    {
        return minAppVersion;
    }

    public final void setMinAppVersion(int minAppVersion)
    {
        this.minAppVersion = minAppVersion;
        pluginInfo.setSupportVersion(minAppVersion);
    }

    public final String getIconUrl()
    {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public final String getBackupUrl()
    {
        return backupUrl;
    }

    public final void setBackupUrl(String backupUrl)
    {
        this.backupUrl = backupUrl;
    }

    public final String getPluginId()
    {
        return pluginId;
    }

    public final void setPluginId(String pluginId)
    {
        this.pluginId = pluginId;
        pluginInfo.setPath(pluginId);
    }

    public final String getPluginName()
    {
        return pluginName;
    }

    public final void setPluginName(String pluginName)
    {
        this.pluginName = pluginName;
        pluginInfo.setName(pluginName);
    }

    public final int getPluginVersion()
    {
        return pluginVersion;
    }

    public final void setPluginVersion(int pluginVersion)
    {
        this.pluginVersion = pluginVersion;
        pluginInfo.setVersion(pluginVersion);
    }

    public final int getFileSize()
    {
        return fileSize;
    }

    public final void setFileSize(int fileSize)
    {
        this.fileSize = fileSize;
    }

    public final void setAvailable(boolean available)
    {
        this.available = available;
    }

    public final boolean isAvailable()
    {
        return available;
    }

    public final int getDisplayType()
    {
        return displayType;
    }

    public final void setDisplayType(int displayType)
    {
        this.displayType = displayType;
        pluginInfo.setMode(displayType);
    }

    public final PluginInitParams getPluginInfo()
    {
        return pluginInfo;
    }

    public final void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    /**
     * Computes only while selectedSize is null. If the computation leaves it null or empty, "480"
     * is stored and returned, so later calls skip the work.
     */
    public final String getSelectedSize(Context context)
    {
        if (selectedSize == null)
        {
            computeScreenSizes(context);
        }
        if (TextUtils.isEmpty(selectedSize))
        {
            selectedSize = "480";
        }
        return selectedSize;
    }

    /**
     * Same lazy pattern for minSize. computeScreenSizes sets minSize only when rawScreenSize
     * yields at least two numbers; otherwise the "480" fallback applies. This call can also set
     * selectedSize.
     */
    public final String getMinSize(Context context)
    {
        if (minSize == null)
        {
            computeScreenSizes(context);
        }
        if (TextUtils.isEmpty(minSize))
        {
            minSize = "480";
        }
        return minSize;
    }

    /**
     * Copies without computing. If minSize is still null, selectedSize becomes null again and the
     * next getSelectedSize recomputes it.
     */
    public final void applyScreenSizes()
    {
        selectedResolution = rawScreenSize;
        selectedSize = minSize;
    }

    /** 根据屏幕尺寸计算最小尺寸，并从候选尺寸中选出与屏幕最接近的尺寸 */
    private synchronized void computeScreenSizes(Context context)
    {
        int[] widthAndHeight;
        int width, height, tempWidth, tempHeight, bestWidth, bestHeight;
        float widthSum;
        float heightSum, diff, tempDiff;
        widthAndHeight = new int[2];
        // The device width and height serve only as the yardstick for the candidate loop; minSize
        // comes from rawScreenSize alone.
        DeviceUtils.getScreenSize(context, widthAndHeight);
        width = widthAndHeight[0];
        height = widthAndHeight[1];
        if (rawScreenSize != null)
        {
            // When the split yields two numbers, e.g. 1920 and 1080, minSize becomes "1080"; with
            // fewer numbers minSize keeps its old value.
            widthAndHeight = StringUtils.splitToInts(rawScreenSize, 'x');
            if (widthAndHeight.length >= 2)
            {
                minSize = String.valueOf(widthAndHeight[0] > widthAndHeight[1] ? widthAndHeight[1]
                        : widthAndHeight[0]);
            }
        }
        if (screenSizes == null || screenSizes.length == 0)
        {
            // With no candidates, selectedSize simply follows minSize, which may still be null,
            // and the getters then fall back to "480"; selectedResolution is left untouched.
            selectedSize = minSize;
        }
        else
        {
            // MAX_VALUE is positive, so a first candidate with a finite deviation passes whichever
            // branch it reaches and replaces it.
            diff = Float.MAX_VALUE;
            bestWidth = -1;
            bestHeight = -1;
            int len = screenSizes.length;
            for (int i = 0; i < len; i++)
            {
                widthAndHeight = StringUtils.splitToInts(screenSizes[i], 'x');
                // Each candidate is set upright, with the smaller number as its width, so the
                // order inside the string does not matter.
                if (widthAndHeight[0] > widthAndHeight[1])
                {
                    tempWidth = widthAndHeight[1];
                    tempHeight = widthAndHeight[0];
                }
                else
                {
                    tempWidth = widthAndHeight[0];
                    tempHeight = widthAndHeight[1];
                }
                // Relative deviation for each side: 720 on a 1080-wide screen gives 720/1080 - 1 =
                // -0.333, and a negative value means smaller than the screen.
                widthSum = tempWidth / (float) width - 1;
                heightSum = tempHeight / (float) height - 1;
                // The side that deviates more decides; on a tie, the width deviation is used.
                tempDiff = Math.abs(heightSum) > Math.abs(widthSum) ? heightSum : widthSum;
                // 偏差方向相同时取绝对值更小者，方向不同时需领先0.2以上才替换
                if ((tempDiff > 0 && diff > 0) || (tempDiff < 0 && diff < 0))
                {
                    // Same direction as the current best: the new candidate wins only with a
                    // strictly smaller deviation, so on a tie the earlier candidate stays.
                    if (!(Math.abs(tempDiff) < Math.abs(diff)))
                    {
                        // A losing candidate is undone by copying the best back into the temp
                        // variables, so the three assignments after the branches serve both
                        // outcomes.
                        tempDiff = diff;
                        tempWidth = bestWidth;
                        tempHeight = bestHeight;
                    }
                }
                else if (tempDiff > 0)
                {
                    // New candidate larger than the screen while the best is smaller or exact: it
                    // wins unless it is more than 0.2 worse. With a best of -0.333 and a new
                    // +0.333, 0.333 < 0.533, so the larger one is taken.
                    if (!(Math.abs(tempDiff) < Math.abs(diff) + 0.2F))
                    {
                        tempDiff = diff;
                        tempWidth = bestWidth;
                        tempHeight = bestHeight;
                    }
                }
                else
                {
                    // Reached when the new deviation is negative and the best's is not, or when
                    // the new one is exactly 0. The new candidate must beat the best by more than
                    // 0.2, so -0.333 does not replace +0.333, and an exact match only replaces a
                    // best that is more than 0.2 off.
                    if (!(Math.abs(tempDiff) + 0.2F < Math.abs(diff)))
                    {
                        tempDiff = diff;
                        tempWidth = bestWidth;
                        tempHeight = bestHeight;
                    }
                }
                bestWidth = tempWidth;
                bestHeight = tempHeight;
                diff = tempDiff;
            }
            // For a 1080x1920 screen with candidates "720x1280" and "1440x2560", either order ends
            // with selectedSize "1440" and selectedResolution "2560x1440". If no candidate kept
            // positive sides, selectedSize stays as it was.
            if (bestWidth > 0 && bestHeight > 0)
            {
                selectedSize = String.valueOf(bestWidth);
                selectedResolution = String.valueOf(bestHeight) + "x" + selectedSize;
            }
        }
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order here is the format that PluginSummary(Parcel) reads back, so adding,
     * removing or reordering a write needs the same change there. firstEnable, timestamp and
     * pluginInfo are not written; pluginInfo is rebuilt on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        int size;
        // Each boolean goes as one byte, 1 or 0, and the reader treats only 1 as true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(menuIconPath);
        dest.writeString(description);
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(resourcePath);
        dest.writeString(apkName);

        // -1 marks a null array so it can be told apart from an empty one, which is written as 0
        // and read back as a zero-length array.
        if (screenSizes == null)
        {
            size = -1;
        }
        else
        {
            size = screenSizes.length;
        }

        dest.writeInt(size);

        for (int i = 0; i < size; i++)
        {
            dest.writeString(screenSizes[i]);
        }
        dest.writeString(rawScreenSize);
        dest.writeString(minSize);
        dest.writeString(selectedSize);
        dest.writeString(selectedResolution);
        dest.writeString(extraInfo);
        dest.writeInt(minAppVersion);
        dest.writeString(iconUrl);
        dest.writeString(backupUrl);
        dest.writeString(pluginId);
        dest.writeString(pluginName);
        dest.writeInt(pluginVersion);
        dest.writeInt(fileSize);
        dest.writeString(pluginPath);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeInt(enableState);
        dest.writeInt(pluginType);
        dest.writeString(fileDir);
        dest.writeString(extraConfig);
        dest.writeString(extraData);
        dest.writeInt(displayType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, then rebuilds pluginInfo;
     * timestamp stays 0.
     */
    public PluginSummary(Parcel in)
    {
        selected = (in.readByte() == 1);
        menuIconPath = in.readString();
        description = in.readString();
        hidden = (in.readByte() == 1);
        resourcePath = in.readString();
        apkName = in.readString();
        int size = in.readInt();
        if (size == -1)
        {
            screenSizes = null;
        }
        else
        {
            screenSizes = new String[size];
            for (int i = 0; i < size; i++)
            {
                screenSizes[i] = in.readString();
            }
        }
        rawScreenSize = in.readString();
        minSize = in.readString();
        selectedSize = in.readString();
        selectedResolution = in.readString();
        extraInfo = in.readString();
        minAppVersion = in.readInt();
        iconUrl = in.readString();
        backupUrl = in.readString();
        pluginId = in.readString();
        pluginName = in.readString();
        pluginVersion = in.readInt();
        fileSize = in.readInt();
        pluginPath = in.readString();
        locked = (in.readByte() == 1);
        available = (in.readByte() == 1);
        enableState = in.readInt();
        pluginType = in.readInt();
        fileDir = in.readString();
        extraConfig = in.readString();
        extraData = in.readString();
        displayType = in.readInt();
        // firstEnable is not parcelled, so it starts unseen as in the default constructor.
        firstEnable = -1;
        // Makes the same six copies the setters make, so an unparcelled instance's pluginInfo
        // matches one built through those setters.
        pluginInfo = new PluginInitParams();
        pluginInfo.setProtocol(pluginType);
        pluginInfo.setSupportVersion(minAppVersion);
        pluginInfo.setPath(pluginId);
        pluginInfo.setName(pluginName);
        pluginInfo.setVersion(pluginVersion);
        pluginInfo.setMode(displayType);
    }

    /**
     * Debug text of id, name, menu icon path, path and enable state, each followed by two spaces;
     * PluginWrapper.toString appends it.
     */
    @Override
    public String toString()
    {
        String str;
        str = "id: " + pluginId + "  ";
        str = str + "name: " + pluginName + "  ";
        str = str + "menu_icon_path: " + menuIconPath + "  ";
        str = str + "path: " + pluginPath + "  ";
        str = str + "enable state: " + enableState + "  ";
        return str;
    }
}

package com.iflytek.inputmethod.service.data.module.emoji;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;
import com.iflytek.inputmethod.service.data.adapter.ExpressionHistoryManager;
import java.util.ArrayList;

/**
 * One emoji/expression pack: its INFO section (info.ini), where it is installed and how it is
 * shown. Stored in ime_cache.db; the array fields go to text columns in beforeSave/afterLoad.
 */
@DbTable(name = "emoji_config")
public class EmojiConfigItem extends BaseEntity implements Parcelable {
    public static final Parcelable.Creator<EmojiConfigItem> CREATOR = new EmojiConfigItemCreator();

    @DbField(name = "emoji_id")
    private String emojiId;
    @DbField(name = "name")
    private String name;
    @DbField(name = "version")
    private float version;
    @DbField(name = "author")
    private String author;
    @DbField(name = "preview")
    private String preview;
    @DbField(name = "description")
    private String description;
    @DbField(name = "layout_dir")
    private String layoutDir;
    @DbField(name = "root_dir")
    private String rootDir;
    @DbField(name = "path")
    private String path;
    @DbField(name = "package_name")
    private String packageName;
    @DbField(name = "item_names")
    private String itemNamesText;
    @DbField(name = "item_icons")
    private String itemIconsText;
    @DbField(name = "support_keys")
    private String supportKeysText;
    @DbField(name = "support_items")
    private String supportItemsText;
    @DbField(name = "selected")
    private boolean selected;
    @DbField(name = "pinned")
    private boolean pinned;
    @DbField(name = "local")
    private boolean local;
    @DbField(name = "update_time")
    private long order;
    @DbField(name = "install_time")
    private long installTime;
    private boolean builtIn;
    private boolean emoji;
    private boolean selectable;
    private boolean deleted;
    private String[] itemNames;
    private String[] itemIcons;
    private String[] supportKeys;
    private String previewName;
    private String previewDir;
    private String pressedPreviewName;
    private String pressedPreviewDir;
    private ArrayList<EmojiSupportItem> supportItems;
    /** Set by the emoji tab bar from the pack's support state; not stored. */
    private Integer supportType;
    private String currentTabKey;

    public EmojiConfigItem() {
    }

    EmojiConfigItem(Parcel in) {
        emojiId = in.readString();
        name = in.readString();
        version = in.readFloat();
        author = in.readString();
        preview = in.readString();
        description = in.readString();
        layoutDir = in.readString();
        rootDir = in.readString();
        path = in.readString();
        packageName = in.readString();
        itemNames = in.createStringArray();
        itemIcons = in.createStringArray();
        supportKeys = in.createStringArray();
        boolean[] flags = in.createBooleanArray();
        selected = flags[0];
        pinned = flags[1];
        local = flags[2];
        builtIn = flags[3];
        emoji = flags[4];
        selectable = flags[5];
        deleted = flags[6];
        order = in.readLong();
        installTime = in.readLong();
        previewName = in.readString();
        previewDir = in.readString();
        pressedPreviewName = in.readString();
        pressedPreviewDir = in.readString();
        supportItems = in.createTypedArrayList(EmojiSupportItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emojiId);
        dest.writeString(name);
        dest.writeFloat(version);
        dest.writeString(author);
        dest.writeString(preview);
        dest.writeString(description);
        dest.writeString(layoutDir);
        dest.writeString(rootDir);
        dest.writeString(path);
        dest.writeString(packageName);
        dest.writeStringArray(itemNames);
        dest.writeStringArray(itemIcons);
        dest.writeStringArray(supportKeys);
        dest.writeBooleanArray(new boolean[] {selected, pinned, local, builtIn, emoji, selectable, deleted});
        dest.writeLong(order);
        dest.writeLong(installTime);
        dest.writeString(previewName);
        dest.writeString(previewDir);
        dest.writeString(pressedPreviewName);
        dest.writeString(pressedPreviewDir);
        dest.writeTypedList(supportItems);
    }

    /** A field-for-field copy (through a parcel). */
    public final EmojiConfigItem copy() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new EmojiConfigItem(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public final void beforeSave() {
        itemNamesText = join(itemNames);
        itemIconsText = join(itemIcons);
        supportKeysText = join(supportKeys);
        supportItemsText = ExpressionHistoryManager.serializeItems(supportItems);
    }

    public final void afterLoad() {
        itemNames = split(itemNamesText);
        itemIcons = split(itemIconsText);
        supportKeys = split(supportKeysText);
        supportItems = ExpressionHistoryManager.parseItems(supportItemsText);
        local = true;
    }

    private static String join(String[] values) {
        return values == null ? null : TextUtils.join(",", values);
    }

    private static String[] split(String text) {
        return TextUtils.isEmpty(text) ? null : text.split(",");
    }

    public final String getEmojiId() {
        return emojiId;
    }

    public final void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public final int getType() {
        return builtIn ? EmojiType.BUILT_IN : EmojiType.INSTALLED;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final float getVersion() {
        return version;
    }

    public final void setVersion(float version) {
        this.version = version;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setPreview(String preview) {
        this.preview = preview;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getLayoutDir() {
        return layoutDir;
    }

    public final void setLayoutDir(String layoutDir) {
        this.layoutDir = layoutDir;
    }

    public final String getRootDir() {
        return rootDir;
    }

    public final void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String[] getItemNames() {
        return itemNames;
    }

    public final void setItemNames(String[] itemNames) {
        this.itemNames = itemNames;
    }

    public final String[] getItemIcons() {
        return itemIcons;
    }

    public final void setItemIcons(String[] itemIcons) {
        this.itemIcons = itemIcons;
    }

    public final String[] getSupportKeys() {
        return supportKeys;
    }

    public final void setSupportKeys(String[] supportKeys) {
        this.supportKeys = supportKeys;
    }

    public final ArrayList<EmojiSupportItem> getSupportItems() {
        return supportItems;
    }

    public final void setSupportItems(ArrayList<EmojiSupportItem> supportItems) {
        this.supportItems = supportItems;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Kept first in the saved order. */
    public final boolean isPinned() {
        return pinned;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final void setLocal(boolean local) {
        this.local = local;
    }

    /** A pack known from the server list whose files are not on this device. */
    public final boolean isRemote() {
        return !local && !builtIn;
    }

    public final boolean isBuiltIn() {
        return builtIn;
    }

    public final void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public final boolean isUserDefined() {
        return !builtIn;
    }

    public final boolean isEmoji() {
        return emoji;
    }

    public final void setEmoji(boolean emoji) {
        this.emoji = emoji;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final boolean isDeleted() {
        return deleted;
    }

    public final long getOrder() {
        return order;
    }

    public final void setOrder(long order) {
        this.order = order;
    }

    public final void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public final void setPreviewName(String previewName) {
        this.previewName = previewName;
    }

    /** The list icon: previewName (a group's icon, else the pack's PREVIEW) in previewDir. */
    public final String getIconPath() {
        String name = previewName != null ? previewName : preview;
        return previewDir == null ? name : previewDir + name;
    }

    public final String getSelectedIconUrl() {
        return pressedPreviewDir == null ? pressedPreviewName : pressedPreviewDir + pressedPreviewName;
    }

    /** Built-in packs are kept in the content cache once loaded. */
    public final boolean isCacheEnabled() {
        return builtIn;
    }

    public final void setSupportType(Integer supportType) {
        this.supportType = supportType;
    }

    public final void setCurrentTabKey(String currentTabKey) {
        this.currentTabKey = currentTabKey;
    }

    public final void setPreviewDir(String previewDir) {
        this.previewDir = previewDir;
    }

    public final void setPressedPreviewName(String pressedPreviewName) {
        this.pressedPreviewName = pressedPreviewName;
    }

    public final void setPressedPreviewDir(String pressedPreviewDir) {
        this.pressedPreviewDir = pressedPreviewDir;
    }

    /** One SUPPORT section: the layout a target app gets and the app version it needs. */
    public static class EmojiSupportItem implements Parcelable {
        public static final Parcelable.Creator<EmojiSupportItem> CREATOR = new EmojiSupportItemCreator();

        private String name;
        private String layoutDir;
        private String packageName;
        private int minVersion;
        private int version;

        public EmojiSupportItem() {
        }

        EmojiSupportItem(Parcel in) {
            name = in.readString();
            layoutDir = in.readString();
            packageName = in.readString();
            minVersion = in.readInt();
            version = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(layoutDir);
            dest.writeString(packageName);
            dest.writeInt(minVersion);
            dest.writeInt(version);
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getLayoutDir() {
            return layoutDir;
        }

        public final void setLayoutDir(String layoutDir) {
            this.layoutDir = layoutDir;
        }

        public final String getPackageName() {
            return packageName;
        }

        public final void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public final int getMinVersion() {
            return minVersion;
        }

        public final void setMinVersion(int minVersion) {
            this.minVersion = minVersion;
        }

        public final int getVersion() {
            return version;
        }

        public final void setVersion(int version) {
            this.version = version;
        }
    }
}
